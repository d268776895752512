/*
 * Runs as the framework's sync handler and uses each sync pass only to check whether
 * XMPPBackgroundService is running and start it if it is not. Nothing is read from or written to
 * the provider, and SyncService creates it and hands out its binder.
 */
package com.zenrelix.syncadapter;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.LogUtils;

final class SyncAdapter extends AbstractThreadedSyncAdapter {

	public SyncAdapter(Context context) {
		// The true flag asks the framework to auto-initialize the account for this authority.
		super(context, true);
	}

	@SuppressLint("NewApi")
	@Override
	public final void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
		LogUtils.logInfo("SyncAdapter", "Beginning network synchronization");
		Context context = this.getContext();
		// The check runs on every sync, so a service that is already running is not started again;
		// the log lines around it appear either way.
		if (!DeviceUtil.isServiceRunning(context, XMPPBackgroundService.class.getName())) {
			Intent service = new Intent(context, XMPPBackgroundService.class);
			LogUtils.logInfo("SyncAdapter", "后台服务自启动.....");
			context.startService(service);
		}
		LogUtils.logInfo("SyncAdapter", "Network synchronization complete");
	}

}
