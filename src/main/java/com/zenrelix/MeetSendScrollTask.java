/*
 * Runnable that scrolls MeetSendActivity's scrollView back to its top by calling fullScroll with
 * FOCUS_UP.
 */
package com.zenrelix;

import android.view.View;

final class MeetSendScrollTask implements Runnable {

    final MeetSendActivity activity;

    MeetSendScrollTask(MeetSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_UP);
    }
}
