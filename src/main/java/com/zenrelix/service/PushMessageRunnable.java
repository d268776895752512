package com.zenrelix.service;

import android.text.TextUtils;

import com.zenrelix.client.entity.PushMessage;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.NotifyUtils;

final class PushMessageRunnable implements Runnable {

	/**
	 * Creates runnable.
	 *
	 * @param foreground
	 *            The foreground flag.
	 * @param message
	 *            The push message.
	 */
	PushMessageRunnable(XMPPBackgroundService service, boolean foreground,
			PushMessage message) {
		this.service = service;
		this.foreground = foreground;
		this.message = message;
	}

	/**
	 * Shows push message to the user.
	 */
	@Override
	public final void run() {

		// The alert plays even when no notification is shown.
		NotifyUtils.playAlert(service, true);

		// Shown when the app is in the background, or always when the foreground flag is set.
		if (!DeviceUtil.isAppInForeground(service) || foreground) {
			service.showPushMessage(message);
		} else if (!TextUtils.isEmpty(message.getForegroundMsg())) {
			// nothing is shown while the app is in the foreground
		}
	}

	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;

	/**
	 * The foreground flag.
	 */
	final boolean foreground;

	/**
	 * The push message.
	 */
	final PushMessage message;
}
