/*
 * Starts the server-side Weibo login or bind after authorization succeeds.
 * WeiboAuthUtil.AuthListener posts it to the UI thread once the static access token is valid, and
 * run() passes that token to an OAuthHelper task along with the listener's activity and callback.
 */
package com.zenrelix.util;

import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/**
 * useBindMode picks BindTask over LoginTask; both receive "weibo" followed by
 * WeiboAuthUtil.accessToken.getToken().
 */
final class AuthResultRunnable implements Runnable {
    final WeiboAuthUtil.AuthListener listener;

    AuthResultRunnable(WeiboAuthUtil.AuthListener authListener) {
        this.listener = authListener;
    }

    @Override
    public final void run() {
        if (this.listener.useBindMode) {
            OAuthHelper.BindTask bindTask = new OAuthHelper.BindTask(this.listener.activity, this.listener.callback);
            String[] params = new String[]{"weibo", WeiboAuthUtil.accessToken.getToken()};
            // An AsyncTask is launched through the NBS instrumentation wrapper so the run is
            // traced; otherwise it is executed directly.
            if (bindTask instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) bindTask, params);
            } else {
                bindTask.execute(params);
            }
        } else {
            OAuthHelper.LoginTask loginTask = new OAuthHelper.LoginTask(this.listener.activity, this.listener.callback);
            String[] params = new String[]{"weibo", WeiboAuthUtil.accessToken.getToken()};
            if (loginTask instanceof AsyncTask) {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) loginTask, params);
            } else {
                loginTask.execute(params);
            }
        }
    }
}
