/*
 * Click listener on the meetup edit page that only dismisses its AlertDialog, after reporting the
 * click to NBSEventTrace.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    点击后关闭对话框
******************************************/
final class MeetupModifyDismissListener implements View.OnClickListener {
    final MeetupModifyActivity activity;
    final AlertDialog dialog;

    MeetupModifyDismissListener(MeetupModifyActivity meetupModifyActivity, AlertDialog alertDialog) {
        this.activity = meetupModifyActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The activity stays open with its unsaved edits.
        this.dialog.dismiss();
    }
}
