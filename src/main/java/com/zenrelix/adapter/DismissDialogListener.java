/*
 * Click handler that records the click with the NBS event tracer and closes the AlertDialog it was
 * given. The adapter reference is only stored.
 */
package com.zenrelix.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class DismissDialogListener implements View.OnClickListener {

    final ApplicantAdapter owner;
    final AlertDialog dialog;

    DismissDialogListener(final ApplicantAdapter owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
