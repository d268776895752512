/*
 * Handles the download button of the update dialog. It logs the event, starts the download through
 * the activity and then closes the update dialog.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/* Used by UpdateAppActivity. */
final class UpdateAppDownloadClickListener implements android.view.View.OnClickListener {
    UpdateAppDownloadClickListener(UpdateAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
    	NBSEventTrace.onClickEvent(view);
        EventTracker.onEvent(activity, "下载");
        // The download starts before the dialog is dismissed, so the start call runs while the
        // dialog is still showing.
        activity.startDownload();
        activity.updateDialog.dismiss();
    }

    final UpdateAppActivity activity;
}
