package com.zenrelix;

import android.graphics.Bitmap;
import android.view.View;

import com.zenrelix.util.ToastUtils;

final class ImageDetailLoadListener extends com.a.a.b.f.c_2 {

    final ImageDetailActivity activity;

    ImageDetailLoadListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a toast, then the error view.
     */
    @Override
    public void a(String imageUri, View view) {
        ToastUtils.showShort(activity, "图片加载失败，请稍后重试");
        activity.showLoadError();
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // The loaded bitmap goes straight into photoView.
        activity.photoView.setImageBitmap(loadedImage);
    }

    @Override
    public void b(View view) {
        // Shows the error view without a toast.
        activity.showLoadError();
    }

    @Override
    public void a(View view) {
    }
}
