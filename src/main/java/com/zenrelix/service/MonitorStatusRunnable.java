package com.zenrelix.service;

import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.LogUtils;

/**
 * Runs on the service handler. It drops any queued monitor callback, then leaves foreground mode
 * only while the app is in the foreground.
 */
final class MonitorStatusRunnable implements Runnable {
	/**
	 * Creates task.
	 *
	 * @param service
	 *            The BackgroundService instance.
	 */
	MonitorStatusRunnable(XMPPBackgroundService service)	{
		this.service = service;
	}

	/**
	 * Removes the pending monitor callback and leaves foreground mode while the
	 * app is in the foreground.
	 */
	@Override
	public final void run() {

		try {
			LogUtils.logInfo(XMPPBackgroundService.class, "monitorStatus is running... ");
			// Removes queued copies of monitorRunnable so it does not run again after this pass.
			service.handler.removeCallbacks(service.monitorRunnable);
			if(!DeviceUtil.isAppInForeground(this.service)) {
				LogUtils.logInfo(XMPPBackgroundService.class, "app run in background...");
			}	else {
				service.stopForeground(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The BackgroundService instance
	 */
	final XMPPBackgroundService service;
}
