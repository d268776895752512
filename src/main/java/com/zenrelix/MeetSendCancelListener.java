/*
 * Click listener that closes the AlertDialog it was built with, reporting the click to
 * NBSEventTrace first.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    点击后关闭对话框
******************************************/
final class MeetSendCancelListener implements View.OnClickListener {
    final MeetSendActivity.MeetSendDialogHost host;
    final AlertDialog dialog;

    MeetSendCancelListener(MeetSendActivity.MeetSendDialogHost meetSendDialogHost, AlertDialog alertDialog) {
        this.host = meetSendDialogHost;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the dialog closes; the host activity stays open and no task is started.
        this.dialog.dismiss();
    }
}
