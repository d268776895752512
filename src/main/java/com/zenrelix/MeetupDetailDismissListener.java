/*
 * Click listener on the meetup detail page that only closes its AlertDialog, after reporting the
 * click to NBSEventTrace.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    关闭对话框监听类
******************************************/
final class MeetupDetailDismissListener implements View.OnClickListener {
    final MeetupDetailActivity activity;
    final AlertDialog dialog;

    MeetupDetailDismissListener(MeetupDetailActivity meetupDetailActivity, AlertDialog alertDialog) {
        this.activity = meetupDetailActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // No task runs and the activity is left as it is.
        this.dialog.dismiss();
    }
}
