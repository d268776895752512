/*
 * Click listener that closes the report dialog on the meetup detail page through
 * ComplainDialog.close, without sending anything.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.ComplainDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    关闭举报对话框
******************************************/
final class MeetupReportDismissListener implements View.OnClickListener {
    final MeetupDetailActivity activity;
    final ComplainDialog dialog;

    MeetupReportDismissListener(MeetupDetailActivity meetupDetailActivity, ComplainDialog complainDialog) {
        this.activity = meetupDetailActivity;
        this.dialog = complainDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The dialog's own close method is used here, not dismiss.
        this.dialog.close();
    }
}
