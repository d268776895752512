/*
 * Bottom-dialog callback for AddWorkActivity: cancelling the dialog finishes the activity, while
 * confirming does nothing and keeps the user on the screen.
 */
package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

final class AddWorkBackCallback implements BottomDialogUtil.DialogCallback {

    final AddWorkActivity activity;

    AddWorkBackCallback(AddWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {
        activity.finish();
    }
}
