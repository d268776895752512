/*
 * Click handler that finishes MeetupModifyActivity and then dismisses the dialog, after reporting
 * the click to NBSEventTrace.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    点击后退出页面并关闭对话框
******************************************/
final class MeetupModifyExitListener implements View.OnClickListener {
    final MeetupModifyActivity activity;
    final AlertDialog dialog;

    MeetupModifyExitListener(MeetupModifyActivity meetupModifyActivity, AlertDialog alertDialog) {
        this.activity = meetupModifyActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // finish only schedules the activity's teardown, so the dialog can still be dismissed on
        // the next line.
        this.activity.finish();
        this.dialog.dismiss();
    }
}
