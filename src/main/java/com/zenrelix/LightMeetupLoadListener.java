/*
 * Bottom-dialog callback for LightMeetupListActivity. Confirming sets loading and starts a new
 * LightMeetupLoader, through NBSAsyncTaskInstrumentation when it is an AsyncTask; cancelling does
 * nothing.
 */
package com.zenrelix;

import android.os.AsyncTask;

import com.zenrelix.util.BottomDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

final class LightMeetupLoadListener implements BottomDialogUtil.DialogCallback {

    final LightMeetupListActivity activity;

    LightMeetupLoadListener(LightMeetupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // loading is set before the loader starts, so it already reads true when the task begins.
        activity.loading = true;
        LightMeetupListActivity.LightMeetupLoader loader = activity.new LightMeetupLoader();
        Void[] params = new Void[0];
        if (!(loader instanceof AsyncTask)) {
            loader.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) loader, params);
        }
    }

    @Override
    public void onCancel() {}
}
