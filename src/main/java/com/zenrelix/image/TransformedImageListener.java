/*
 * Image-loader callback that shows avatars as circles. Both a loaded bitmap and the gender-based
 * default avatar used as placeholder pass through ImageUtils.toCircleAvatar before display. A
 * failed or empty load is retried once from the backup URL that AvatarUrls builds from the image
 * path, and this listener handles the retry's result. The loading flag, set before that retry and
 * never cleared, sends any later failure to the circle placeholder.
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
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.LogUtils;

/**
 * Retries a failed avatar from its backup URL and shows every result as a circle avatar.
 */
public final class TransformedImageListener implements ImageLoadingListener {

    /**
     * Stored uncropped; the circle is made anew each time it is shown, in loadImage and in
     * onLoadingCancelled.
     */
    private final Bitmap placeholder;
    private final int gender;
    /**
     * Once true, this instance never starts another backup load.
     */
    private boolean loading;

    /**
     * A null gender is kept as -1 for toCircleAvatar, while getDefaultAvatar gets the original
     * Integer.
     */
    public TransformedImageListener(Integer gender) {
        if (gender != null) {
            this.gender = gender;
        } else {
            this.gender = -1;
        }
        this.placeholder = BaseApplication.getDefaultAvatar(gender);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageView imageView = (ImageView) view;
        loadImage(imageUri, imageView);
    }

    /**
     * Every bitmap shown here, placeholder or loaded, goes through toCircleAvatar with gender.
     */
    private void loadImage(String imageUri, ImageView imageView) {
        if (imageUri == null || loading) {
            try {
                imageView.setImageBitmap(ImageUtils.toCircleAvatar(placeholder, gender));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Uri.parse takes any text, so an unencoded character (a space, say) still gets its retry.
        String path = Uri.parse(imageUri).getPath();
        // Without a path nothing is shown or retried, and the view is left as it was.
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
        // A null bitmap is treated as a failure and goes to the one retry, or to the placeholder
        // if the retry has already happened.
        if (bitmap != null) {
            try {
                imageView.setImageBitmap(ImageUtils.toCircleAvatar(bitmap, gender));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadImage(imageUri, imageView);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A null view is only logged; otherwise the circle placeholder replaces the current image.
        if (view == null) {
            LogUtils.logError("onLoadingCancelled", "view == null, skip refreshing view");
        } else {
            ImageView imageView = (ImageView) view;
            try {
                imageView.setImageBitmap(ImageUtils.toCircleAvatar(placeholder, gender));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
