/*
 * Confirm button of a dialog on the meetup detail page. It closes the dialog, then starts the
 * activity's CancelJoinTask with no parameters.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    确认对话框监听类：关闭对话框并执行后台任务
******************************************/
final class MeetupDetailCancelJoinListener implements View.OnClickListener {
    final MeetupDetailActivity activity;
    final AlertDialog dialog;

    MeetupDetailCancelJoinListener(MeetupDetailActivity meetupDetailActivity, AlertDialog alertDialog) {
        this.activity = meetupDetailActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The dialog is dismissed before the task starts, so it is gone whatever the task later
        // does.
        this.dialog.dismiss();
        this.activity.new CancelJoinTask().execute(new Void[0]);
    }
}
