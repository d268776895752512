/*
 * Cancel button of the report dialog on the person info page. It closes the ComplainDialog without
 * sending a report.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.ComplainDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    关闭举报对话框
******************************************/
final class PersonInfoReportCancelListener implements View.OnClickListener {
    final PersonInfoActivity activity;
    final ComplainDialog dialog;

    PersonInfoReportCancelListener(PersonInfoActivity personInfoActivity, ComplainDialog complainDialog) {
        this.activity = personInfoActivity;
        this.dialog = complainDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The chosen reason and the typed text are not passed anywhere.
        this.dialog.close();
    }
}
