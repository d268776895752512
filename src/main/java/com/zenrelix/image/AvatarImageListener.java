/*
 * Image-loader callback for avatars that retries a failed or empty load once from a backup URL and
 * otherwise falls back to a rounded placeholder. The placeholder is fixed at construction and
 * chosen by user type or by gender. A failure and a null bitmap in onLoadingComplete both lead
 * into loadImage, which passes this same listener to the retry, so the retry's result comes back
 * here. The loading flag is set just before that retry, so any later failure shows the placeholder
 * instead of retrying again.
 */
package com.zenrelix.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenrelix.BaseApplication;
import com.zenrelix.util.AvatarUrls;
import com.zenrelix.util.LogUtils;

/**
 * Retries a failed avatar from its backup URL and falls back to a rounded placeholder.
 */
public final class AvatarImageListener implements ImageLoadingListener {

    private final RoundedDrawable placeholder;
    private final int gender;
    /**
     * Set once the backup load starts and never cleared, so each instance retries at most once.
     */
    private boolean loading;
    private int userType;

    /**
     * A null gender is stored as -1, but getDefaultAvatar still receives the original Integer,
     * which may be null.
     */
    public AvatarImageListener(Integer gender) {
        if (gender != null) {
            this.gender = gender;
        } else {
            this.gender = -1;
        }
        Bitmap placeholder = BaseApplication.getDefaultAvatar(gender);
        // RoundedDrawable gets corner radius 150 and margin 0, the same values onLoadingComplete
        // uses for loaded avatars.
        this.placeholder = new RoundedDrawable(placeholder, 150, 0);
    }

    public AvatarImageListener(Integer gender, int userType) {
        if (gender != null) {
            this.gender = gender;
        } else {
            this.gender = -1;
        }
        this.userType = userType;
        Bitmap placeholder;
        // Only user types 4 and 16 use a fixed placeholder; any other type picks one by gender.
        switch (userType) {
        case 4:
            placeholder = BaseApplication.typeFourAvatar;
            break;
        case 16:
            placeholder = BaseApplication.typeSixteenAvatar;
            break;
        default:
            placeholder = BaseApplication.getDefaultAvatar(gender);
        }
        this.placeholder = new RoundedDrawable(placeholder, 150, 0);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The view is cast directly, so this listener expects an ImageView.
        ImageView imageView = (ImageView) view;
        loadImage(imageUri, imageView);
    }

    private void loadImage(String imageUri, ImageView imageView) {
        // Either this is the second pass after a retry or there is no URI to build a backup from:
        // show the placeholder and stop.
        if (imageUri == null || loading) {
            try {
                imageView.setImageDrawable(placeholder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Uri.parse takes any text, so an unencoded character (a space, say) still gets its retry.
        String path = Uri.parse(imageUri).getPath();
        // A URI with no path leaves the view untouched: no placeholder is set and no retry starts.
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
        // A null bitmap counts as a failure and goes through the same single retry.
        if (bitmap != null) {
            try {
                imageView.setImageDrawable(new RoundedDrawable(bitmap, 150, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadImage(imageUri, imageView);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // On cancel the placeholder replaces the current image, but only when a view is still
        // present.
        if (view == null) {
            LogUtils.logError("onLoadingCancelled", "view == null, skip refreshing view");
        } else {
            ImageView imageView = (ImageView) view;
            try {
                imageView.setImageDrawable(placeholder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
