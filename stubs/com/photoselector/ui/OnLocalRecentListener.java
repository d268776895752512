// Stand-in for PhotoSelector's OnLocalRecentListener: receives the photos that were loaded.
package com.photoselector.ui;

import com.photoselector.model.PhotoModel;

import java.util.List;

public interface OnLocalRecentListener {

    void onPhotoLoaded(List<PhotoModel> photos);
}
