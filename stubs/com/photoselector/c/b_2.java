// Stand-in for PhotoSelector's PhotoModel: one photo on the device, by its file path.
package com.photoselector.c;

import java.io.Serializable;

public class b_2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String originalPath;

    public b_2(String originalPath) {
        this.originalPath = originalPath;
    }
}
