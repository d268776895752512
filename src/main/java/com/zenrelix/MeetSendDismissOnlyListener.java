/*
 * Click listener that closes its AlertDialog and does nothing else, after reporting the click to
 * NBSEventTrace.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    仅关闭对话框
******************************************/
final class MeetSendDismissOnlyListener implements View.OnClickListener {
    final MeetSendActivity.MeetSendDialogHost host;
    final AlertDialog dialog;

    MeetSendDismissOnlyListener(MeetSendActivity.MeetSendDialogHost meetSendDialogHost, AlertDialog alertDialog) {
        this.host = meetSendDialogHost;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The host is kept as a field, but this click touches only the dialog.
        this.dialog.dismiss();
    }
}
