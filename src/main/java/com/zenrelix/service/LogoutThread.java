package com.zenrelix.service;

/**
 * This thread logs out from the XMPP server and resets the connection state.
 */
final class LogoutThread extends Thread {
	/**
	 * Creates thread.
	 */
	LogoutThread(XMPPBackgroundService service)	{
		this.service = service;
	}
	/**
	 * Logs out from the XMPP server and performs the logout action.
	 */
	@Override
	public final void run() {

		try {
			if (service.xmppConnection != null) {
				service.xmppConnection.logout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally, so the connection and account reset, and the "logout" action
			// runs, even when logout throws.
			service.xmppConnection = null;
			service.currentAccount = "";

			service.performAction(XMPPBackgroundService.ACTION_LOGOUT);
		}
	}

	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;
}
