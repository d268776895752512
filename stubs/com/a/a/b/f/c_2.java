// Obfuscated Universal Image Loader SimpleImageLoadingListener: a listener that ignores every
// callback (not the real class, whose methods would hide the bridges of a_2).
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class c_2 implements a_2 {

    @Override
    public void a(View view) {
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(View view) {
    }
}
