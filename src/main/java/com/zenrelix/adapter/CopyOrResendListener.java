/*
 * Handles the item chosen in the long-press menu of a chat text message: index 0 copies the
 * message text and index 1 resends it through the chat activity.
 */
package com.zenrelix.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.zenrelix.client.HttpHelper;

final class CopyOrResendListener implements DialogInterface.OnClickListener {
	final ChatMessageAdapter adapter;
	final String content;
	final long messageId;

	CopyOrResendListener(ChatMessageAdapter adapter,
			String content, long messageId) {
		this.adapter = adapter;
		this.content = content;
		this.messageId = messageId;

	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		default:
			return;
		case 0:
			// copy the converted message text to the clipboard
			Context context = adapter.activity;
			// HTML is stripped from the stored content first, so the clipboard receives plain
			// text.
			String text = HttpHelper.stripHtml(content);
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(null, text));
			return;
		case 1:
			adapter.activity.resendMessage(messageId);
			return;
		}
	}
}
