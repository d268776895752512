// Stand-in for PhotoSelector's CommonUtils.
package com.photoselector.util;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** True for null, empty or blank text. */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
