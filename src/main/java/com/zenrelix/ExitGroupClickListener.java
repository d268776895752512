/*
 * Confirm-button listener for leaving a group chat. It logs the click, closes the AlertDialog,
 * records the tracking event, then starts ChatManageActivity's ExitGroupTask with no parameters.
 */
package com.zenrelix;

import android.app.AlertDialog;
import android.view.View;

import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ExitGroupClickListener implements View.OnClickListener {

    final ChatManageActivity activity;

    final AlertDialog dialog;

    ExitGroupClickListener(ChatManageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
        // The dialog is dismissed before the task starts, so it is already closed while the exit
        // request runs.
        EventTracker.onEvent(activity, "退出群聊");
        (activity.new ExitGroupTask()).execute(new Void[0]);
    }
}
