package com.zenrelix.service;

import android.os.AsyncTask;

import com.zenrelix.BaseApplication;
import com.zenrelix.util.ChatEventManager;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/**
 * This runnable check connection that established or not.
 */
final class ConnectionCheckRunnable implements Runnable {

	/**
	 * Creates task.
	 * 
	 * @param task
	 *            The periodic check task.
	 */
	ConnectionCheckRunnable(PeriodicCheckTask task) {
		periodicTask = task;
		tickCount = task.service.tickCount;
	}

	/**
	 * Executes check asynchronously.
	 */
	@Override
	public final void run() {
		if (BaseApplication.isLoggedIn()) {
			try {
				// Exceptions are caught so a failed check does not escape the handler thread.
				ChatEventManager.checkConnection(periodicTask.service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When logged out, the foreground check runs every six intervals: every 60 ticks by
			// day, 360 at night. The tick is the one this runnable was posted at, not the
			// service's count, which moves on before it runs.
			if (tickCount % (periodicTask.service.checkInterval * 6) == 0) { 
				XMPPBackgroundService.ForegroundCheckTask task = periodicTask.service.new ForegroundCheckTask();
				Void[] params = new Void[0];
				if (!(task instanceof AsyncTask)) {
					task.execute(params);
				} else {
					NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
				}
			}
		}
	}

	/**
	 * The periodic check task.
	 */
	final PeriodicCheckTask periodicTask;

	/**
	 * The tick this check was posted at.
	 */
	final int tickCount;
}
