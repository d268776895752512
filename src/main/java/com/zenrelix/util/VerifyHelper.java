/*
 * Checks the code on a background thread and reports on the main thread through Callback. Any
 * nonzero getNegativeStatus() means onFailed. Otherwise onVerified gets the reply's newUser flag,
 * which is false when data is missing, is not a JSON object or has no such key.
 */
package com.zenrelix.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.entity.Response;

/**
 * Checks an SMS code for a mobile number (GET /passport/verifycode/validate) and reports whether
 * the number belongs to a new user ("newUser" in the reply's data).
 */
public final class VerifyHelper {

    public interface Callback {
        void onFailed();

        void onVerified(boolean newUser);
    }

    public static void verify(Context context, final String mobile, final String code,
            final Callback callback) {
        // Only the application context is captured by the background task, so the caller's context
        // is not held while the request runs.
        final Context app = context.getApplicationContext();
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                return CaptchaApi.validateCode(app, mobile, code, false);
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response.getNegativeStatus() != 0) {
                    callback.onFailed();
                    return;
                }
                JsonElement data = response.getData();
                JsonElement newUser = data != null && data.isJsonObject()
                        ? data.getAsJsonObject().get("newUser") : null;
                callback.onVerified(newUser != null && newUser.getAsBoolean());
            }
        }.execute();
    }
}
