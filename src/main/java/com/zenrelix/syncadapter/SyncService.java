/*
 * Hosts one process-wide SyncAdapter, created lazily in onCreate, and returns its binder on bind.
 * onBind reads the static field, so onCreate must have run first, which the service lifecycle
 * ensures.
 */
package com.zenrelix.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrelix.util.LogUtils;

public class SyncService extends Service {
	private static final Object SYNC_LOCK = new Object();
	private static SyncAdapter syncAdapter = null;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.logInfo("SyncService", "Service created");
		// The static lock lets only the first onCreate build the adapter; later instances reuse
		// it.
		synchronized (SYNC_LOCK) {
			if (syncAdapter == null) {
				syncAdapter = new SyncAdapter(getApplicationContext());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.logInfo("SyncService", "Service destroyed");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}

}
