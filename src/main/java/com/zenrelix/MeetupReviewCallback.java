/*
 * Callback of the bottom dialog on the review page: cancelling finishes MeetupReviewActivity, and
 * confirming does nothing.
 */
package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

/******************************************
    对话框回调：取消时关闭页面
******************************************/
final class MeetupReviewCallback implements BottomDialogUtil.DialogCallback {
    final MeetupReviewActivity activity;

    MeetupReviewCallback(MeetupReviewActivity meetupReviewActivity) {
        this.activity = meetupReviewActivity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        // Cancelling closes the whole page, not just the dialog.
        this.activity.finish();
    }
}
