/*
 * Handles the cancel button of the download progress dialog. It logs the event, closes the dialog
 * and stops the download.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/* Used by UpdateAppActivity. */
final class UpdateAppCancelClickListener implements android.view.View.OnClickListener {
    UpdateAppCancelClickListener(UpdateAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
    	NBSEventTrace.onClickEvent(view);
        EventTracker.onEvent(activity, "取消");
        activity.progressDialog.dismiss();
        activity.cancelDownload();
        // A forced update cannot be skipped, so the user is warned and the update dialog comes
        // back. Otherwise the update reminder time is refreshed and the activity closes.
        if (activity.forceUpdate) {
            ToastUtils.showLong(activity, "需要更新软件才可以正常使用");
            activity.showUpdateDialog();
        } else {
            ServerConfig.refreshUpdateNotifyTime();
            activity.finish();
        }
    }

    final UpdateAppActivity activity;
}
