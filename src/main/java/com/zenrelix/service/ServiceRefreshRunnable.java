package com.zenrelix.service;

/**
 * This runnable refreshes the service status.
 */
final class ServiceRefreshRunnable implements Runnable {
	/**
	 * Creates runnable.
	 *
	 * @param service
	 *            The BackgroundService instance.
	 */
	ServiceRefreshRunnable(XMPPBackgroundService service) {
		this.service = service;
	}

	/**
	 * Refreshes the service status.
	 */
	@Override
	public final void run() {

		// A static call taking the service, wrapped so a refresh can be posted and run later.
		XMPPBackgroundService.refreshStatus(service);
	}

	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;
}
