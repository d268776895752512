/*
 * Cancel-button handler for the resend confirmation dialog built in ChatMessageAdapter; it only
 * dismisses the dialog and resends nothing.
 */
package com.zenrelix.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class DialogDismissListener implements
		android.view.View.OnClickListener {
	final AlertDialog dialog;
	final ChatMessageAdapter adapter;

	DialogDismissListener(ChatMessageAdapter adapter, AlertDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		dialog.dismiss();
	}
}
