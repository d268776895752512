/*
 * When the hint is closed, hides the header's hint layout and text, stamps the filter with the
 * current time in whole seconds, and reloads the filter.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.ClosableTextView;

final class LightMeetupCloseListener implements ClosableTextView.OnCloseListener {

    final LightMeetupListActivity activity;

    LightMeetupCloseListener(LightMeetupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(View v) {
        activity.header.hintLayout.setVisibility(View.GONE);
        activity.header.hintText.setVisibility(View.GONE);
        // Dividing milliseconds by 1000 gives whole seconds, for example 1700000000123 becomes
        // 1700000000, and the result is cast to int.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        activity.filter.timestamp = timestamp;
        activity.filter.reload();
    }
}
