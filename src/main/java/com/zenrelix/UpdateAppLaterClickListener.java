/*
 * Handles the update dialog's later button: it logs the event, refreshes the update reminder time,
 * closes the prompt and, when the box is checked, marks the latest version as ignored.
 */
package com.zenrelix;

import android.view.View;
import android.widget.CheckBox;

import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/* Used by UpdateAppActivity. */
final class UpdateAppLaterClickListener implements android.view.View.OnClickListener {
    UpdateAppLaterClickListener(UpdateAppActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
	public final void onClick(View view) {
    	NBSEventTrace.onClickEvent(view);
        EventTracker.onEvent(activity, "以后再说");
        ServerConfig.refreshUpdateNotifyTime();
        activity.finish();
        // finish() only schedules the close, so the check box can still be read afterwards.
        if (checkBox.isChecked()) {
            ServerConfig.setIgnoreLatestVersion(activity);
        }
    }

    final UpdateAppActivity activity;
    final CheckBox checkBox;
}
