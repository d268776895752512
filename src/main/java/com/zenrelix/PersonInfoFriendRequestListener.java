/*
 * Send button of the friend-request dialog. It logs an event, starts FriendRequestTask with the
 * dialog's text, then closes the dialog.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    好友请求对话框监听类
******************************************/
final class PersonInfoFriendRequestListener implements View.OnClickListener {
    final PersonInfoActivity activity;
    final BaseDialog dialog;

    PersonInfoFriendRequestListener(PersonInfoActivity personInfoActivity, BaseDialog baseDialog) {
        this.activity = personInfoActivity;
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        EventTracker.onEvent(this.activity, "好友申请");
        // The text is taken as typed, with no trimming or empty check, so an empty message is
        // passed on as an empty string.
        this.activity.new FriendRequestTask(this.dialog.editText.getText().toString()).execute(new Void[0]);
        this.dialog.close();
    }
}
