/*
 * Click listener that records the click with the NBS event tracer and then dismisses the
 * AlertDialog it was built with; onClick does not use the ChatManageActivity it holds.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class AlertDismissClickListener implements View.OnClickListener {

    final ChatManageActivity activity;

    final AlertDialog dialog;

    AlertDismissClickListener(ChatManageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
