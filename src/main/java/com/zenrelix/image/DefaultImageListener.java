/*
 * Image-loader callback for general images. It shows BaseApplication.defaultImage when a load
 * starts and retries a failed or empty load once, from the backup URL that AvatarUrls builds from
 * the image path. It shows the default image again if the retry fails or, while the view is
 * present, if the load is cancelled. The retry passes this listener back to the loader, and the
 * loading flag, set before the retry and never cleared, limits each instance to one retry.
 */
package com.zenrelix.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenrelix.BaseApplication;
import com.zenrelix.util.AvatarUrls;
import com.zenrelix.util.LogUtils;

/**
 * Retries a failed image from its backup URL and falls back to the default image.
 */
public final class DefaultImageListener implements ImageLoadingListener {

    /**
     * Read once in the constructor, so a later reassignment of BaseApplication.defaultImage does
     * not reach listeners that already exist.
     */
    private final Bitmap placeholder;
    private boolean loading;

    public DefaultImageListener() {
        this.placeholder = BaseApplication.defaultImage;
    }

    /**
     * Unlike the avatar listeners, this one shows the default image as soon as onLoadingStarted is called.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ImageView imageView = (ImageView) view;
        try {
            imageView.setImageBitmap(placeholder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageView imageView = (ImageView) view;
        loadImage(imageUri, imageView);
    }

    private void loadImage(String imageUri, ImageView imageView) {
        // Reached again after the retry, or with no URI at all: the default image is shown and no
        // further load starts.
        if (imageUri == null || loading) {
            try {
                imageView.setImageBitmap(placeholder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Uri.parse takes any text, so an unencoded character (a space, say) still gets its retry.
        String path = Uri.parse(imageUri).getPath();
        // With no path, no backup URL can be built, and the view is left unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        path = path.substring(1);
        loading = true;
        String backupAvatarUrl = AvatarUrls.getBackupAvatarUrl(path);
        try {
            BaseApplication.imageLoader.displayImage(backupAvatarUrl, imageView,
                    BaseApplication.displayOptions, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view;
        // A null bitmap is handled like a failure, so it also gets the single retry.
        if (bitmap != null) {
            try {
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadImage(imageUri, imageView);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (view == null) {
            LogUtils.logError("onLoadingCancelled", "view == null, skip refreshing view");
        } else {
            ImageView imageView = (ImageView) view;
            try {
                imageView.setImageBitmap(placeholder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
