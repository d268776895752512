package com.zenrelix;

/******************************************
    滚动视图到顶部
******************************************/
final class MeetupModifyScrollRunnable implements Runnable {
    final MeetupModifyActivity activity;

    MeetupModifyScrollRunnable(MeetupModifyActivity meetupModifyActivity) {
        this.activity = meetupModifyActivity;
    }

    @Override
    public final void run() {
        // 33 is View.FOCUS_UP, so fullScroll jumps to the top.
        this.activity.scrollView.fullScroll(33);
    }
}
