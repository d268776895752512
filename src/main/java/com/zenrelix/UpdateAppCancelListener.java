/*
 * Runs when the update dialog is cancelled, for example with the back key. It refreshes the update
 * reminder time, as the cancel button does, and finishes UpdateAppActivity.
 */
package com.zenrelix;

import android.content.DialogInterface;

import com.zenrelix.client.entity.ServerConfig;

/* Used by UpdateAppActivity. */
final class UpdateAppCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        ServerConfig.refreshUpdateNotifyTime();
        activity.finish();
    }

    UpdateAppCancelListener(UpdateAppActivity activity) {
        super();
        this.activity = activity;
    }

    final UpdateAppActivity activity;
}
