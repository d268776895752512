/*
 * Runs on the service handler each time the status timer fires. It starts an asynchronous online
 * check and pulls the user configuration when one exists. It then sends at most one analytics
 * event: online, no network, or offline while logged in. When the service is offline with a
 * network and nobody is logged in, no event is sent.
 */
package com.zenrelix.service;

import android.os.AsyncTask;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.UserConfig;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.umeng.analytics.MobclickAgent;

final class OnlineStatusRunnable implements Runnable {
    /**
     * Creates task.
     *
     * @param task
     *            The status timer task.
     */
    OnlineStatusRunnable(StatusTimerTask task) {
        statusTask = task;
    }

    /**
     * Update online status, user configurations and report application status
     */
    @Override
    public final void run() {

        XMPPBackgroundService.OnlineCheckTask task = statusTask.service.new OnlineCheckTask();
        Void[] params = new Void[0];
        // Both branches run the task with no parameters; the instrumented call is used when the
        // task is an AsyncTask.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
        UserConfig userConfig = BaseApplication.getUserConfig();
        if (userConfig != null) {
            userConfig.pull(statusTask.service);
        }

        if (statusTask.service.isOnline()) {
            MobclickAgent.onEvent(statusTask.service, "xmpp_online");
        } else {
            // Network type 0 means no network, so that case is reported before the login state is
            // checked.
            if (BaseApplication.getNetworkType() == 0) {
                MobclickAgent.onEvent(statusTask.service, "network_none");
            } else {
                if (BaseApplication.isLoggedIn()) {
                    MobclickAgent.onEvent(statusTask.service, "xmpp_offline");
                }
            }
        }
    }
    /**
     * The status timer task.
     */
    final StatusTimerTask statusTask;

}
