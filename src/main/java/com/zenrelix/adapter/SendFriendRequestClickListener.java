/*
 * Click handler for the send button of a friend-request dialog. It records a tracking event and
 * takes the text typed in the dialog's edit field as the request message. It then starts the
 * owner's SendFriendRequestTask for the applicant's uid and closes the dialog.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.client.entity.LightMeetupApplicant;
import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class SendFriendRequestClickListener implements View.OnClickListener {
    final FriendApplyDialog owner;
    final BaseDialog dialog;
    final LightMeetupApplicant applicant;

    SendFriendRequestClickListener(FriendApplyDialog owner, BaseDialog dialog, LightMeetupApplicant applicant) {
        this.owner = owner;
        this.dialog = dialog;
        this.applicant = applicant;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        EventTracker.onEvent(owner.context, "好友申请");
        // The text is read at click time, so the task gets whatever is typed at that moment,
        // before the dialog closes.
        final String request = dialog.editText.getText().toString();
        owner.new SendFriendRequestTask(applicant.getUid(), request).execute();
        dialog.close();
    }
}
