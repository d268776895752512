/*
 * Runnable that moves the edit page's scrollView to its top. FOCUS_UP makes fullScroll go to the
 * start rather than the end.
 */
package com.zenrelix;

import android.view.View;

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
        this.activity.scrollView.fullScroll(View.FOCUS_UP);
    }
}
