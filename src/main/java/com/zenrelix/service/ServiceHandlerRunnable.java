package com.zenrelix.service;

/**
 * Runs cleanupAfterLogout for the service of the handler task passed in, so the cleanup can be
 * posted and run later.
 */
final class ServiceHandlerRunnable implements Runnable {
	/**
	 * Creates runnable
	 * @param logoutThread
	 * 				the handler task that posts this runnable
	 */
	ServiceHandlerRunnable(LogoutThread logoutThread)	{
		this.logoutThread = logoutThread;
	}
	/**
	 * Invokes cleanupAfterLogout.
	 */
	@Override
	public final void run() {
		XMPPBackgroundService.cleanupAfterLogout(logoutThread.service);
	}

	/**
	 * The handler task that posts this runnable.
	 */
	final LogoutThread logoutThread;
}
