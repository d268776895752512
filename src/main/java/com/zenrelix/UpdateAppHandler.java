/*
 * Applies download progress on the thread whose looper it was created on. Message 1 copies
 * activity.progress into the progress bar. Message 2 closes the progress dialog and hands over to
 * onDownloadComplete. Other codes are ignored.
 */
package com.zenrelix;

import android.os.Handler;
import android.os.Message;

/* Used by UpdateAppActivity. */
final class UpdateAppHandler extends Handler {
    UpdateAppHandler(UpdateAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.progressBar.setProgress(activity.progress);
                break;
            case 2:
            	activity.progressDialog.dismiss();
            	activity.onDownloadComplete();
                break;
        }
    }

    final UpdateAppActivity activity;
}
