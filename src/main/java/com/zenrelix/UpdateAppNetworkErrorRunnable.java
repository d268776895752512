/*
 * Ends the update flow after a network error. It shows a toast, refreshes the update reminder time
 * as the cancel paths do, and finishes the activity.
 */
package com.zenrelix;

import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.ToastUtils;

/* Used by UpdateAppActivity. */
final class UpdateAppNetworkErrorRunnable implements Runnable {
    UpdateAppNetworkErrorRunnable(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
        ToastUtils.showLong(activity, "网络异常，请稍后再试");
        ServerConfig.refreshUpdateNotifyTime();
        activity.finish();
    }

    final UpdateAppActivity activity;
}
