// Answers someone's light meetup: an input dialog for a greeting (40 characters at most) whose
// confirm sends the application; the dialog closes once the server has it.
package com.zenrelix.adapter;

import android.content.Context;

import com.zenrelix.ApiTask;
import com.zenrelix.client.api.LightMeetupApi;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.InputCountDialog;
import com.zenrelix.util.ToastUtils;

/**
 * Builds and wires the dialog in its constructor. The instance itself only holds the context and
 * the applying flag, which its listeners and task share.
 */
public final class MeetupInviteDialog {
    final Context context;
    /** true while an application is on its way */
    boolean applying;

    public MeetupInviteDialog(Context context, LightMeetup meetup) {
        this.context = context;
        // 40 is given to InputCountDialog as the greeting's character limit.
        InputCountDialog dialog = new InputCountDialog(context, "约TA见面", "", "打个招呼，介绍一下自己", 40);
        // The confirm listener is handed this holder, the meetup and the dialog, which is
        // everything ApplyMeetupTask's constructor needs.
        dialog.setConfirmListener(new ApplyMeetupClickListener(this, meetup, dialog));
        dialog.setCancelListener(new DismissClickListener(this, dialog));
    }

    final class ApplyMeetupTask extends ApiTask {
        final LightMeetup meetup;
        final InputCountDialog dialog;
        final String greeting;

        ApplyMeetupTask(LightMeetup meetup, InputCountDialog dialog) {
            // Reuses the outer context and passes the failure text to ApiTask.
            super(MeetupInviteDialog.this.context, "申请失败");
            this.meetup = meetup;
            this.dialog = dialog;
            // The greeting is read and trimmed when the task is built, so text typed afterwards is
            // not sent, and leading and trailing spaces are dropped.
            this.greeting = dialog.inputField.getText().toString().trim();
        }

        @Override
        protected Response run() {
            return LightMeetupApi.applyLightMeetup(context, meetup.getId(), greeting);
        }

        @Override
        protected void ok(Response response) {
            // The flag is cleared on success and on failure alike, so the user can try again after
            // an error.
            applying = false;
            dialog.dismiss();
            ToastUtils.showShort(context, "已发送约见申请");
        }

        @Override
        protected void failed(Response response) {
            applying = false;
            // Error reporting stays with ApiTask, which was given the failure text at
            // construction.
            super.failed(response);
        }
    }
}
