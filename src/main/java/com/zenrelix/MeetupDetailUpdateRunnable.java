/*
 * Redraws the detail page from the activity's meetup field through the static showMeetup helper.
 */
package com.zenrelix;

/******************************************
    更新活动内容
******************************************/
final class MeetupDetailUpdateRunnable implements Runnable {
    final MeetupDetailActivity activity;

    MeetupDetailUpdateRunnable(MeetupDetailActivity meetupDetailActivity) {
        this.activity = meetupDetailActivity;
    }

    @Override
    public final void run() {
        // The field is read when run executes, not when the runnable is created, so the latest
        // assigned meetup is shown.
        MeetupDetailActivity.showMeetup(this.activity, this.activity.meetup);
    }
}
