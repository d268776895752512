/*
 * Sends a friend request from a dialog: on click it reports the click and records a fixed tracking
 * event. It then runs the panel's FriendRequestTask with the typed message and closes the dialog.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.db.SortableEntity;
import com.zenrelix.customviews.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class FriendRequestSendListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		String message = dialog.editText.getText().toString();
		com.zenrelix.util.EventTracker.onEvent(panel.context, "\u597D\u53CB\u7533\u8BF7");
		// contact is stored as a SortableEntity but cast to Contact here, so it must be a Contact
		// at run time or the cast throws ClassCastException.
		panel.new FriendRequestTask((com.zenrelix.db.Contact) contact, message)
				.execute(new Void[0]);
		dialog.close();
	}

	FriendRequestSendListener(FriendRequestPanel panel, BaseDialog dialog, SortableEntity contact) {
		this.panel = panel;
		this.dialog = dialog;
		this.contact = contact;
	}

	final com.zenrelix.adapter.FriendRequestPanel panel;
	final com.zenrelix.customviews.BaseDialog dialog;
	final SortableEntity contact;
}
