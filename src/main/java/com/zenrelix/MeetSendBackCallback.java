/*
 * Bottom-dialog callback for MeetSendActivity: confirming finishes the activity, and cancelling
 * leaves it open.
 */
package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

final class MeetSendBackCallback implements BottomDialogUtil.DialogCallback {

    final MeetSendActivity activity;

    MeetSendBackCallback(MeetSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {}
}
