/*
 * Cancel handler of the meetup apply dialog. It records the click with the NBS tracer and
 * dismisses the dialog without collecting or submitting the form.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.customviews.MeetupApplyDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class CancelDialogListener implements View.OnClickListener {

    final MeetupPagerAdapter.ApplyListener owner;
    final MeetupApplyDialog dialog;

    CancelDialogListener(final MeetupPagerAdapter.ApplyListener owner, final MeetupApplyDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
