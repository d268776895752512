// Bridge from the obfuscated Universal Image Loader RoundedBitmapDisplayer to real UIL 1.9.5
// (only its nested RoundedDrawable is used).
package com.a.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class b_2 {

    private b_2() {
    }

    /** RoundedDrawable(bitmap, cornerRadius, margin) */
    public static class a_2 extends RoundedBitmapDisplayer.RoundedDrawable {

        public a_2(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
        }
    }
}
