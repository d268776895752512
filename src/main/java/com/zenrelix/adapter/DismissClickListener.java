/*
 * Click handler for a MeetupInviteDialog's count-input dialog. It reports the click to the event
 * tracing hook and then dismisses that InputCountDialog through dismiss(), not close().
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.customviews.InputCountDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class DismissClickListener implements View.OnClickListener {
    final MeetupInviteDialog owner;
    final InputCountDialog dialog;

    DismissClickListener(MeetupInviteDialog owner, InputCountDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        dialog.dismiss();
    }
}
