/*
 * Image-loader callback and click handler for a chat picture. A failed or empty load is retried
 * once, from the backup image server when the URL path has no host of its own. A loaded picture
 * becomes clickable and opens the message in PhotoGalleryActivity. The progress bar is hidden on
 * failure and on cancellation, not by a successful load. The loading flag, set before the retry,
 * turns a second failure into the load-failed bitmap.
 */
package com.zenrelix.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenrelix.BaseApplication;
import com.zenrelix.ChatActivity;
import com.zenrelix.PhotoGalleryActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Loads a chat image, retrying from the backup image server, and opens the gallery on click.
 */
public final class ChatImageListener implements View.OnClickListener, ImageLoadingListener {

    private final ChatActivity activity;
    private final ChatMessage message;
    private final ProgressBar progressBar;
    /**
     * Never reset, so each instance makes at most one retry.
     */
    private boolean loading;

    public ChatImageListener(ChatActivity activity, ChatMessage message,
            ProgressBar progressBar) {
        this.activity = activity;
        this.message = message;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageView imageView = (ImageView) view;
        loadImage(imageUri, imageView);
    }

    private void loadImage(String imageUri, ImageView imageView) {
        // Hidden before any branch, so even the early returns below leave no spinner showing.
        progressBar.setVisibility(View.GONE);
        if (imageUri == null || loading) {
            try {
                imageView.setImageBitmap(BaseApplication.loadFailedBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Uri.parse takes any text, so an unencoded character (a space, say) still gets its retry.
        String path = Uri.parse(imageUri).getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Strips the leading slash; a path of just / becomes empty here and then becomes a null
        // URI for displayImage.
        path = path.substring(1);
        loading = true;
        if (TextUtils.isEmpty(path)) {
            path = null;
        } else {
            Uri uri = Uri.parse(path);
            String host = uri.getHost();
            if (host == null) {
                path = ServerConfig.getBackupImageServer() + path;
            }
        }
        try {
            BaseApplication.imageLoader.displayImage(path, imageView,
                    BaseApplication.displayOptions, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view;
        if (bitmap != null) {
            try {
                imageView.setImageBitmap(bitmap);
                // The tag and the click listener are set only after a bitmap is shown, so an image
                // that has not loaded cannot open the gallery.
                imageView.setTag(imageUri);
                imageView.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadImage(imageUri, imageView);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
        if (view == null) {
            // Cancel only hides the progress bar and logs a null view; the image itself is left as
            // it was.
            LogUtils.logError("onLoadingCancelled", "view == null, skip refreshing view");
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The listener is removed on the first tap, so further taps do not start the gallery
        // again; it comes back only when onLoadingComplete runs again.
        view.setOnClickListener(null);
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("chatMessageId", message.id);
        activity.startActivity(intent);
        // zoomin animates the incoming gallery, and 0 gives the outgoing chat screen no animation.
        activity.overridePendingTransition(R.anim.zoomin, 0);
    }
}
