/*
 * Cancel button of the friend-request dialog. It closes the BaseDialog through its close method
 * and sends no request.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    关闭好友申请对话框
******************************************/
final class PersonInfoFriendDialogCancelListener implements View.OnClickListener {
    final PersonInfoActivity activity;
    final BaseDialog dialog;

    PersonInfoFriendDialogCancelListener(PersonInfoActivity personInfoActivity, BaseDialog baseDialog) {
        this.activity = personInfoActivity;
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Any text typed into the dialog is discarded.
        this.dialog.close();
    }
}
