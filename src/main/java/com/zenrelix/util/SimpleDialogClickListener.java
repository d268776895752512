/*
 * Click handler for dialogs without a DialogCallback: each click traces the view, records the
 * given text as an event name and dismisses the dialog.
 */
package com.zenrelix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public final class SimpleDialogClickListener implements View.OnClickListener {
    final BottomDialogUtil.DialogCallback callback;
    final Context context;
    final AlertDialog dialog;
    final String text;

    /**
     * Takes no callback, so the field stays null and a click only traces, records and dismisses.
     */
    public SimpleDialogClickListener(Context context, String text, AlertDialog alertDialog) {
        this.context = context;
        this.text = text;
        this.dialog = alertDialog;
        this.callback = null;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        EventTracker.onEvent(this.context, this.text);
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
