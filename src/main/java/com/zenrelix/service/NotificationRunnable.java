package com.zenrelix.service;

import android.text.TextUtils;

import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.NotifyUtils;

/**
 * Plays an alert, then posts a chat notification only while the app is in the background.
 */
final class NotificationRunnable implements Runnable {
	/**
	 * Creates runnable.
	 *
	 * @param senderNick
	 *            The sender nickname.
	 * @param uid
	 *            The sender user ID.
	 * @param chatId
	 *            The chat identifier.
	 * @param title
	 *            The text title.
	 * @param message
	 *            The message text.
	 */
	NotificationRunnable(XMPPBackgroundService service, String senderNick, long uid,
			long chatId, String title, String message) {
		this.service = service;
		this.senderNick = senderNick;
		this.uid = uid;
		this.chatId = chatId;
		this.title = title;
		this.message = message;
	}

	/**
	 * Shows message text to the user.
	 */
	@Override
	public final void run() {

		// The alert plays even when the app is in the foreground and no notification follows.
		NotifyUtils.playAlert(service, false);

		if (!DeviceUtil.isAppInForeground(service)) {
			if (TextUtils.isEmpty(senderNick)) {
				service.showNotification(uid, chatId, title, message);
			} else {
				// The sender's nickname is prefixed with a full-width colon; an empty nickname
				// leaves the message unchanged.
				service.showNotification(uid, chatId, title, senderNick + "：" + message);
			}
		}
	}

	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;

	/**
	 * The sender nickname.
	 */
	final String senderNick;

	/**
	 * The sender user ID.
	 */
	final long uid;

	/**
	 * The chat identifier.
	 */
	final long chatId;

	/**
	 * The text title.
	 */
	final String title;

	/**
	 * The message text.
	 */
	final String message;
}
