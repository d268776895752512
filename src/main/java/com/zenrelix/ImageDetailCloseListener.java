package com.zenrelix;

import com.zenrelix.customviews.SmoothImageView;

final class ImageDetailCloseListener implements SmoothImageView.StateChangeListener {

    final ImageDetailActivity activity;

    ImageDetailCloseListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        // State 2 closes the activity, and state 1 attaches tap and long-press handling to
        // photoView; other states are ignored.
        if (state == 2) {
            activity.finish();
        } else if (state == 1) {
            activity.photoView.setOnViewTapListener(activity);
            activity.photoView.setOnLongClickListener(activity);
        }
    }
}
