/*
 * Sends a contact request from a dialog's send button. On click it reports the click, reads the
 * typed message from the dialog's edit text and records a fixed tracking event. It then starts the
 * panel's inner FriendRequestTask for the stored contact with that message, and closes the dialog.
 */
package com.zenrelix.adapter;

import android.view.View;

import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.db.Contact;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ContactRequestSendListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		String message = dialog.editText.getText().toString();
		com.zenrelix.util.EventTracker.onEvent(panel.context, "\u597D\u53CB\u7533\u8BF7");
		panel.new FriendRequestTask(contact, message)
				.execute(new Void[0]);
		dialog.close();
	}

	ContactRequestSendListener(ContactRequestPanel panel, BaseDialog dialog, Contact contact) {
		this.panel = panel;
		this.dialog = dialog;
		this.contact = contact;
	}

	final com.zenrelix.adapter.ContactRequestPanel panel;
	final com.zenrelix.customviews.BaseDialog dialog;
	final Contact contact;
}
