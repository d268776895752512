package com.zenrelix;

import com.zenrelix.customviews.SmoothImageView;

final class ImageDetailCloseListener implements SmoothImageView.StateChangeListener {

    final ImageDetailActivity activity;

    ImageDetailCloseListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        // Zoomed out closes the activity, and zoomed in attaches tap and long-press handling to
        // photoView; other states are ignored.
        if (state == SmoothImageView.STATE_TRANSFORM_OUT) {
            activity.finish();
        } else if (state == SmoothImageView.STATE_TRANSFORM_IN) {
            activity.photoView.setOnViewTapListener(activity);
            activity.photoView.setOnLongClickListener(activity);
        }
    }
}
