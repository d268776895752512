/*
 * Click handler that records the click, starts an ApproveTask of the ApplicantAdapter for the
 * stored applicant, and then dismisses the dialog it was given. The task is built and started
 * before the dialog is closed.
 */
package com.zenrelix.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.zenrelix.client.entity.MeetupApplicant;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ApproveApplicantListener implements View.OnClickListener {

    final MeetupApplicant applicant;
    final AlertDialog dialog;

    final ApplicantAdapter owner;

    ApproveApplicantListener(final ApplicantAdapter owner, final MeetupApplicant applicant, final AlertDialog dialog) {
        this.owner = owner;
        this.applicant = applicant;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        owner.new ApproveTask(applicant).execute();
        dialog.dismiss();
    }
}
