/*
 * Cancel button of the modify-applicant dialog. It closes the dialog and leaves the submitted flag
 * and the page as they are.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    确认对话框点击取消监听类
******************************************/
final class ModifyApplicantDismissListener implements View.OnClickListener {
    final ModifyApplicantActivity activity;
    final AlertDialog dialog;

    ModifyApplicantDismissListener(ModifyApplicantActivity modifyApplicantActivity, AlertDialog alertDialog) {
        this.activity = modifyApplicantActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Nothing is sent.
        this.dialog.dismiss();
    }
}
