/*
 * Closes the dialog it was built with when clicked, after first reporting the click to the
 * NBSEventTrace instrumentation. It holds the owning FriendRequestPanel alongside that dialog.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.customviews.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class FriendPanelDismissListener implements android.view.View.OnClickListener {

	FriendPanelDismissListener(FriendRequestPanel panel, BaseDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		dialog.close();
	}

	final com.zenrelix.adapter.FriendRequestPanel panel;
	final com.zenrelix.customviews.BaseDialog dialog;
}
