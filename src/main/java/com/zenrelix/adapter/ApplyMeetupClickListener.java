/*
 * Click handler for a meetup invite dialog's apply action. It marks the owning MeetupInviteDialog
 * as applying, then starts that dialog's ApplyMeetupTask for the chosen meetup and passes the
 * count-input dialog along.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.customviews.InputCountDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ApplyMeetupClickListener implements View.OnClickListener {
    final MeetupInviteDialog owner;
    final LightMeetup meetup;
    final InputCountDialog dialog;

    ApplyMeetupClickListener(MeetupInviteDialog owner, LightMeetup meetup, InputCountDialog dialog) {
        this.owner = owner;
        this.meetup = meetup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The flag is raised on the owner before the task is created and launched.
        owner.applying = true;
        owner.new ApplyMeetupTask(meetup, dialog).execute();
    }
}
