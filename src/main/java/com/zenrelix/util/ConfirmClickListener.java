/*
 * Handles the confirm button of the bottom dialog in the same way as the cancel listener, but
 * reports onConfirm.
 */
package com.zenrelix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

// BottomDialogUtil.showBottomDialog
final class ConfirmClickListener implements View.OnClickListener {
    final BottomDialogUtil.DialogCallback callback;
    final Context context;
    final AlertDialog dialog;
    final String text;

    ConfirmClickListener(Context context, String text, AlertDialog alertDialog, BottomDialogUtil.DialogCallback dialogCallback) {
        this.context = context;
        this.text = text;
        this.dialog = alertDialog;
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(View v) {
        // Traces the click, logs the button text as an event name and closes the dialog, and only
        // then notifies the callback if one was given.
        NBSEventTrace.onClickEvent(v);
        EventTracker.onEvent(this.context, this.text);
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
