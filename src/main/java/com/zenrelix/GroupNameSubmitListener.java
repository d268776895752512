/*
 * Submit listener for the group-name dialog. It reads the trimmed input, then either shows a short
 * toast saying the group name cannot be empty or starts ChatManageActivity's SubmitGroupNameTask
 * with the name and the dialog.
 */
package com.zenrelix;

import android.text.TextUtils;
import android.view.View;

import com.zenrelix.customviews.InputCountDialog;
import com.zenrelix.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class GroupNameSubmitListener implements View.OnClickListener {

    final ChatManageActivity activity;

    final InputCountDialog dialog;

    GroupNameSubmitListener(ChatManageActivity activity, InputCountDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Trimming first means input of only spaces counts as empty; for example, "  " becomes ""
        // and is rejected.
        String input = dialog.inputField.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShort(activity, "群名称不能为空");
        } else {
            (activity.new SubmitGroupNameTask(input, dialog))
                    .execute(new Void[0]);
        }
    }
}
