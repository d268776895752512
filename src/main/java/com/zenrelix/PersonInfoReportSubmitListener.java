/*
 * Submit handler of the report dialog on the person info page. It requires a chosen reason and a
 * non-blank description, then starts ComplainTask with both and closes the dialog.
 */
package com.zenrelix;

import android.text.TextUtils;
import android.view.View;

import com.zenrelix.customviews.ComplainDialog;
import com.zenrelix.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    举报对话框监听类
******************************************/
final class PersonInfoReportSubmitListener implements View.OnClickListener {
    final PersonInfoActivity activity;
    final ComplainDialog dialog;

    PersonInfoReportSubmitListener(PersonInfoActivity personInfoActivity, ComplainDialog complainDialog) {
        this.activity = personInfoActivity;
        this.dialog = complainDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String selectedComplain = this.dialog.getSelectedComplain();
        // With no reason selected, a toast asks for one and the dialog stays open.
        if (TextUtils.isEmpty(selectedComplain)) {
            ToastUtils.showLong(this.activity, "请选择举报理由");
            return;
        }
        // Because the text is trimmed, input made only of spaces counts as empty and is refused by
        // the next check.
        String content = this.dialog.editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong(this.activity, "请补充说明具体情况");
            return;
        }
        // The task gets values already read from the dialog, so closing the dialog afterwards does
        // not change them.
        this.activity.new ComplainTask(selectedComplain, content).execute(new Void[0]);
        this.dialog.close();
    }
}
