/*
 * Click handler that records the click with the NBS event tracer and then closes the AlertDialog
 * it was built with. The BindPhoneActivity reference is stored but never read here.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class BindPhoneDismissListener implements View.OnClickListener {

    final AlertDialog dialog;
    final BindPhoneActivity activity;

    BindPhoneDismissListener(final BindPhoneActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
