/*
 * Confirm handler of the meetup apply dialog. It reads the form into a MeetupApplyInfo and, only
 * when DeviceUtil.checkPhoneNotEmpty accepts the mobile number, starts the outer adapter's
 * ApplyTask with the meetup, the info and the dialog.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.customviews.MeetupApplyDialog;
import com.zenrelix.util.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ApplyClickListener implements View.OnClickListener {

    final MeetupPagerAdapter.ApplyListener owner;
    final MeetupApplyDialog dialog;

    ApplyClickListener(final MeetupPagerAdapter.ApplyListener owner, MeetupApplyDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        MeetupApplyInfo info = dialog.collectInfo();
        String phone = info.getMobile();
        if (DeviceUtil.checkPhoneNotEmpty(owner.outer.context, phone)) {
            owner.outer.new ApplyTask(owner.meetup, info, dialog).execute();
        }
    }
}
