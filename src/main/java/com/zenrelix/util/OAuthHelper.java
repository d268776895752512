/*
 * Runs a third-party authorization call on a background thread. The result reaches the caller on
 * the UI thread. BindTask and LoginTask differ only in which TokenApi call they make. Both must be
 * executed with two strings: the mode, then its token or code.
 */
package com.zenrelix.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Response;

/**
 * Uses a third-party authorization (params: mode such as "weibo", then its token or code):
 * BindTask links it to the signed-in account, LoginTask signs in with it (the session is stored
 * by TokenApi).
 */
public final class OAuthHelper {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Shared result handling for both tasks. The callback is called without a null check, so it
     * must be given.
     */
    private abstract static class AuthTask extends AsyncTask<String, Void, Response> {
        final Activity activity;
        final Callback callback;

        AuthTask(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Response response) {
            // A zero negative status counts as success. Any other status shows a "验证失败" toast with
            // the response's details before onFailure.
            if (response.getNegativeStatus() == 0) {
                callback.onSuccess();
            } else {
                ResponseHelper.showResponseToast(activity, "验证失败", response);
                callback.onFailure();
            }
        }
    }

    public static final class BindTask extends AuthTask {
        public BindTask(Activity activity, Callback callback) {
            super(activity, callback);
        }

        @Override
        protected Response doInBackground(String... params) {
            // params[0] is the mode and params[1] its token or code; running the task with fewer
            // than two strings fails here.
            return TokenApi.bindAccount(activity, params[0], params[1]);
        }
    }

    public static final class LoginTask extends AuthTask {
        public LoginTask(Activity activity, Callback callback) {
            super(activity, callback);
        }

        @Override
        protected Response doInBackground(String... params) {
            return TokenApi.oauthLogin(activity, params[0], params[1]);
        }
    }
}
