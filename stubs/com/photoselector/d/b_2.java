// Stand-in for PhotoSelector's CommonUtils.
package com.photoselector.d;

public final class b_2 {

    private b_2() {
    }

    /** isNull: true for null, empty or blank text. */
    public static boolean a(String text) {
        return text == null || text.trim().isEmpty();
    }
}
