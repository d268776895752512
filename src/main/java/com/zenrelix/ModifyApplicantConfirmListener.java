/*
 * Confirm button of the modify-applicant dialog. It marks the activity as submitted, starts
 * SubmitTask, then closes the dialog.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    确认对话框点击确认监听类
******************************************/
final class ModifyApplicantConfirmListener implements View.OnClickListener {
    final ModifyApplicantActivity activity;
    final AlertDialog dialog;

    ModifyApplicantConfirmListener(ModifyApplicantActivity modifyApplicantActivity, AlertDialog alertDialog) {
        this.activity = modifyApplicantActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The flag is set before the task starts, so it is already true when the task runs.
        this.activity.submitted = true;
        this.activity.new SubmitTask().execute(new Void[0]);
        this.dialog.dismiss();
    }
}
