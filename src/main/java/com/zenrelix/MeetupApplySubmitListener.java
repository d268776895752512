/*
 * Submit handler for the meetup sign-up dialog. It collects the form into a MeetupApplyInfo,
 * checks the phone number with DeviceUtil, and only then starts ApplyMeetupTask on the detail
 * activity.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.customviews.MeetupApplyDialog;
import com.zenrelix.util.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    报名对话框点击提交监听类
******************************************/
final class MeetupApplySubmitListener implements View.OnClickListener {
    final MeetupDetailActivity.MeetupDetailDialogHost host;
    final MeetupApplyDialog dialog;

    MeetupApplySubmitListener(MeetupDetailActivity.MeetupDetailDialogHost meetupDetailDialogHost, MeetupApplyDialog meetupApplyDialog) {
        this.host = meetupDetailDialogHost;
        this.dialog = meetupApplyDialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        MeetupApplyInfo info = this.dialog.collectInfo();
        String phone = info.getMobile();
        // The activity is passed as the Context. When the check returns false, nothing starts and
        // the dialog stays open so the number can be corrected.
        if (DeviceUtil.checkPhoneNotEmpty(this.host.activity, phone)) {
            // This listener does not dismiss the dialog; the task receives it together with the
            // collected info.
            this.host.activity.new ApplyMeetupTask(info, this.dialog).execute(new Void[0]);
        }
    }
}
