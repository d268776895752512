/*
 * Runs the XMPP login on its own thread: it notifies the service, builds a new connection and, on
 * success, records the account. A failed login becomes a status string, and an exception becomes
 * its message, which is also logged and reported to analytics.
 */
package com.zenrelix.service;

import com.zenrelix.util.ErrorReportUtil;
import com.zenrelix.util.LogUtils;
import com.zenrelix.connection.XmppConnection;
import com.umeng.analytics.MobclickAgent;

final class LoginThread extends Thread {
	/**
	 * Creates the thread.
	 *
	 * @param account
	 *            The account to login.
	 * @param password
	 *            The password to login.
	 */
	LoginThread(XMPPBackgroundService service, String account, String password) {
		super();
		this.service = service;
		this.account = account;
		this.password = password;
	}

	/**
	 * Performs XMPP connection.
	 */
	@Override
	public final void run() {

		try {
			XMPPBackgroundService.onLoginStart(service);
			service.xmppConnection = new XmppConnection(service);

			if (service.xmppConnection.login(account, password)) {
				service.currentAccount = account;
				XMPPBackgroundService.onLoginSuccess(service);
			} else {
				// A connection that was made means the server answered, so the failure is either a
				// redirect or refused credentials; otherwise the server could not be reached.
				if (service.xmppConnection.settings.connected) {
					if (service.xmppConnection.redirect) {
						XMPPBackgroundService.onRedirect(service);
						service.updateStatus("redirect");
					} else {
						service.updateStatus("login failed");
					}
				} else {
					service.updateStatus("connect to server error");
				}
			}
		} catch (Exception xmppException) {
			String msg = xmppException.getLocalizedMessage();

			// The cause's message goes on a second line, so the status shows both the outer and
			// the underlying reason.
			if (xmppException.getCause() != null) {
				msg += "\n" + xmppException.getCause().getLocalizedMessage();
			}

			service.updateStatus(msg);

			LogUtils.logInfo(XMPPBackgroundService.class,
					"catch XMPPConnectionException in Login():");
			xmppException.printStackTrace();

			// add error report to UMeng
			MobclickAgent.onEvent(service, "xmpp_error", xmppException.getMessage());
			ErrorReportUtil.report(service, "XMPPConnectionException", xmppException.getMessage());
		} finally {
			// Runs after success, failure or exception, under the login thread's lock, and is
			// skipped when the service holds no login thread.
			if (service.loginThread != null) {
				synchronized (service.loginThread) {
					XMPPBackgroundService.onLoginFinished(service);
				}
			}
		}
	}

	/**
	 * The account to login.
	 */
	final String account;

	/**
	 * The password to login.
	 */
	final String password;

	/**
	 * The BackgroundService instance
	 */
	final XMPPBackgroundService service;

}
