package com.zenrelix.service;

import com.zenrelix.BaseApplication;
import com.zenrelix.util.DeviceUtil;

import java.util.TimerTask;

/**
 * The PeriodicCheckTask counts ticks and, while offline with a network
 * available, posts a connection check every 10 or 60 ticks, or on every tick
 * while the app is in the foreground.
 */
final class PeriodicCheckTask extends TimerTask {
	
	/**
	 * Creates the periodic check task.
	 * 
	 * @param service
	 *            The BackgroundService instance.
	 */
	PeriodicCheckTask(XMPPBackgroundService service) {
		super();
		this.service = service;
	}

	/**
	 * Performs periodic tasks. When the connection is offline, posts a connection check.
	 */
	@Override
	public final void run() {
		
		boolean isOnline = service.isOnline();
		if(isOnline) {
			// KEEP ONLINE
		} else {
			if(BaseApplication.getNetworkType() == 0) {
				// NONE OF NETWORK EXISTS
			} else {
				if (DeviceUtil.isNightTime()) {
					service.checkInterval = 60;
				} else {
					service.checkInterval = 10;
				}
				// In the background the check runs only when tickCount is a multiple of
				// checkInterval. Example: with interval 10, ticks 0, 10 and 20 post a check; at
				// night only every 60th tick does.
				if(!DeviceUtil.isAppInForeground(this.service) && (service.tickCount % service.checkInterval != 0)) {
					// GUARD CHECK CONNECTION
				} else	{
					service.handler.post(new ConnectionCheckRunnable(this));
				}
			}
			
		}
		
		// Counted on every tick, online or not, so the modulo tests here and in
		// ConnectionCheckRunnable (on the tick it was posted at) share one count.
		service.tickCount++;
	}
	
	/**
	 * The BackgroundService instance.
	 */
	final XMPPBackgroundService service;
}
