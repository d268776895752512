package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

/**
 * 添加教育经历时默认的返回界面信息
 */
final class AddEduCloseCallback implements BottomDialogUtil.DialogCallback {
    final AddEduActivity activity;

    AddEduCloseCallback(AddEduActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        // Cancel closes the screen. Confirm does nothing and leaves it open.
        this.activity.finish();
    }
}
