/*
 * Closes the given BaseInfoActivity when the bottom dialog is cancelled; confirming the dialog
 * does nothing.
 */
package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

final class ActivityFinishCallback implements BottomDialogUtil.DialogCallback {

    final BaseInfoActivity activity;

    ActivityFinishCallback(final BaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

    @Override
    public final void onConfirm() {

    }
}
