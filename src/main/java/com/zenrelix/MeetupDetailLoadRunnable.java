/*
 * Runnable wrapper around MeetupDetailActivity.refresh, so a reload of the detail page can be
 * handed to anything that takes a Runnable.
 */
package com.zenrelix;

/******************************************
    刷新活动详情页
******************************************/
final class MeetupDetailLoadRunnable implements Runnable {
    final MeetupDetailActivity activity;

    MeetupDetailLoadRunnable(MeetupDetailActivity meetupDetailActivity) {
        this.activity = meetupDetailActivity;
    }

    @Override
    public final void run() {
        this.activity.refresh();
    }
}
