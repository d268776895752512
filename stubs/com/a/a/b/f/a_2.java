// Bridge from the obfuscated Universal Image Loader ImageLoadingListener (unused parameters
// dropped) to real UIL 1.9.5: the default methods hand real callbacks to the obfuscated ones.
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a_2 extends ImageLoadingListener {

    /** onLoadingStarted */
    void a(View view);

    /** onLoadingFailed */
    void a(String imageUri, View view);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingCancelled */
    void b(View view);

    @Override
    default void onLoadingStarted(String imageUri, View view) {
        a(view);
    }

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view);
    }

    @Override
    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    default void onLoadingCancelled(String imageUri, View view) {
        b(view);
    }
}
