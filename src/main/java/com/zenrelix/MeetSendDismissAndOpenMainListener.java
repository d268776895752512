/*
 * Closes the dialog, then opens MainActivity from the host's activity with the "fragment" extra
 * set to 3.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    关闭对话框并打开主页的指定栏目
******************************************/
final class MeetSendDismissAndOpenMainListener implements View.OnClickListener {
    final MeetSendActivity.MeetSendDialogHost host;
    final AlertDialog dialog;

    MeetSendDismissAndOpenMainListener(MeetSendActivity.MeetSendDialogHost meetSendDialogHost, AlertDialog alertDialog) {
        this.host = meetSendDialogHost;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.dialog.dismiss();
        // The host's activity is the Context for the intent, so it must still be set when the
        // button is clicked.
        Intent intent = new Intent(this.host.activity, MainActivity.class);
        // The int extra is stored under the key "fragment"; the receiving screen has to read that
        // same key to get the value 3.
        intent.putExtra("fragment", 3);
        // An existing MainActivity is reused and activities above it finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.host.activity.startActivity(intent);
    }
}
