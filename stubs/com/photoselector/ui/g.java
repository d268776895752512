// Stand-in for PhotoSelector's OnLocalRecentListener: receives the photos that were loaded.
package com.photoselector.ui;

import java.util.List;

public interface g {

    void a(List<com.photoselector.c.b_2> photos);
}
