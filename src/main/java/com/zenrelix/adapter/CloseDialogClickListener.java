/*
 * Click handler that reports the click to the event tracing hook and then closes the BaseDialog it
 * was built with by calling close().
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.customviews.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class CloseDialogClickListener implements View.OnClickListener {
    final FriendApplyDialog owner;
    final BaseDialog dialog;

    CloseDialogClickListener(FriendApplyDialog owner, BaseDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        dialog.close();
    }
}
