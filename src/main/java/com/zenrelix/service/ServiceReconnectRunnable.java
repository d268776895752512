package com.zenrelix.service;

/**
 * Wraps the static reconnect call so it can be posted and run later.
 */
final class ServiceReconnectRunnable implements Runnable {
	/**
	 * Creates task.
	 *
	 * @param service
	 *            The BackgroundService instance.
	 */
	ServiceReconnectRunnable(XMPPBackgroundService service) {
		this.service = service;
	}

	/**
	 * Performs re-connect to the server.
	 */
	@Override
	public final void run() {

		XMPPBackgroundService.reconnect(service);
	}

	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;
}
