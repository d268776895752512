// Stand-in for PhotoSelector's PhotoModel: one photo on the device, by its file path.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }
}
