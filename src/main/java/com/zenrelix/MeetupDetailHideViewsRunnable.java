/*
 * Runnable that hides the detail page's tipView and tipBackground together, using GONE so neither
 * keeps its layout space; it touches views, so it must run on the UI thread.
 */
package com.zenrelix;

import android.view.View;

/******************************************
    隐藏一些视图
******************************************/
final class MeetupDetailHideViewsRunnable implements Runnable {
    final MeetupDetailActivity activity;

    MeetupDetailHideViewsRunnable(MeetupDetailActivity meetupDetailActivity) {
        this.activity = meetupDetailActivity;
    }

    @Override
    public final void run() {
        this.activity.tipView.setVisibility(View.GONE);
        this.activity.tipBackground.setVisibility(View.GONE);
    }
}
