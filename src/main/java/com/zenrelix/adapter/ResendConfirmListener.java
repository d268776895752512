/*
 * Confirm-button handler for the resend dialog built in ChatMessageAdapter: it asks the chat
 * activity to resend the stored message id, then dismisses the dialog.
 */
package com.zenrelix.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ResendConfirmListener implements
		android.view.View.OnClickListener {
	final AlertDialog dialog;
	final ChatMessageAdapter adapter;
	final long messageId;

	ResendConfirmListener(ChatMessageAdapter adapter,
			long messageId, AlertDialog dialog) {
		this.adapter = adapter;
		this.messageId = messageId;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		adapter.activity.resendMessage(messageId);
		dialog.dismiss();
	}
}
