/*
 * Closes the dialog, then opens MainActivity from the host's activity and passes the int extra
 * "fragment" with value 3.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    关闭对话框并打开主页的指定栏目
******************************************/
final class MeetSendOpenMainListener implements View.OnClickListener {
    final MeetSendActivity.MeetSendDialogHost host;
    final AlertDialog dialog;

    MeetSendOpenMainListener(MeetSendActivity.MeetSendDialogHost meetSendDialogHost, AlertDialog alertDialog) {
        this.host = meetSendDialogHost;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.dialog.dismiss();
        // The host's activity supplies the Context, so it must be non-null when the click arrives.
        Intent intent = new Intent(this.host.activity, MainActivity.class);
        // The receiver has to read the key "fragment" to get 3.
        intent.putExtra("fragment", 3);
        // Activities above MainActivity finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.host.activity.startActivity(intent);
    }
}
