/*
 * Shows the bottom authorization dialog on the activity held by AuthorizeHelper and wires its
 * cancel and confirm buttons to the given callback.
 */
package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

/* Used by WebViewActivity.AuthorizeHelper. */
final class AuthorizeDialogRunnable implements Runnable {
    @Override
    public final void run() {
    	String title = "申请授权";
        String message = "\u201c在行\u201d将获取您的个人信息用于预约专家";
        String cancelString = "取消";
        String confirmString = "确认";
		// The title, message and button labels are fixed here. The callback alone decides what
		// each button does.
		BottomDialogUtil.showBottomDialog(outer.mActivity, title, message, cancelString, confirmString, callback);
    }

    AuthorizeDialogRunnable(WebViewActivity.AuthorizeHelper outer, BottomDialogUtil.DialogCallback callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

	final WebViewActivity.AuthorizeHelper outer;
	final BottomDialogUtil.DialogCallback callback;
}
