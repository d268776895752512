/*
 * Click listener for the meetup sign-up dialog that closes the MeetupApplyDialog without
 * collecting or submitting anything.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.MeetupApplyDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    点击后关闭对话框
******************************************/
final class MeetupApplyDismissListener implements View.OnClickListener {
    final MeetupDetailActivity.MeetupDetailDialogHost host;
    final MeetupApplyDialog dialog;

    MeetupApplyDismissListener(MeetupDetailActivity.MeetupDetailDialogHost meetupDetailDialogHost, MeetupApplyDialog meetupApplyDialog) {
        this.host = meetupDetailDialogHost;
        this.dialog = meetupApplyDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Closing here throws away whatever was typed in the form.
        this.dialog.dismiss();
    }
}
