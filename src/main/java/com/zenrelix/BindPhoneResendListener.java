/*
 * Click handler that records the click, closes its AlertDialog and then asks the BindPhoneActivity
 * to send the verification code again through resendCode.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class BindPhoneResendListener implements View.OnClickListener {

    final AlertDialog dialog;
    final BindPhoneActivity activity;

    BindPhoneResendListener(final BindPhoneActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
        activity.resendCode();
    }
}
