/*
 * Image-loading listener for ImageDetailActivity. A loaded bitmap goes into photoView, while a
 * failure or a cancellation shows the activity's load error; a failure also shows a short toast
 * asking the user to retry later.
 */
package com.zenrelix;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrelix.util.ToastUtils;

final class ImageDetailLoadListener extends SimpleImageLoadingListener {

    final ImageDetailActivity activity;

    ImageDetailLoadListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtils.showShort(activity, "图片加载失败，请稍后重试");
        activity.showLoadError();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap from the loader is set on photoView as it is; no scaling is done here.
        activity.photoView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.showLoadError();
    }

    /**
     * Loading start needs no action, so only the three outcomes change the screen.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
