package com.zenrelix.service;

/**
 * Carries an action name so performAction can be posted and run later on another thread.
 */
final class ServiceActionRunnable implements Runnable {
	/**
	 * Creates the action runnable.
	 *
	 * @param action
	 *            The service action.
	 */
	ServiceActionRunnable(XMPPBackgroundService service, String action) {
		this.service = service;
		this.action = action;
	}

	/**
	 * Performs the service action.
	 */
	@Override
	public final void run() {
		service.performAction(action);
	}

	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;

	/**
	 * The service action to perform.
	 */
	final String action;
}
