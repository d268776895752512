/*
 * Forwards UI events to the Umeng agent. It counts HTTP responses in RequestIdGenerator's shared
 * counter, which RequestIdGenerator later folds into NetworkStatistic. UserActiveTask sends one
 * activity event both to Umeng and to the server, off the UI thread.
 */
package com.zenrelix.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zenrelix.client.api.RecordApi;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpResponse;

/**
 * Analytics: UI events go to the Umeng agent; HTTP responses are counted for the daily
 * NetworkStatistic (see RequestIdGenerator); user activity is also recorded on the server.
 */
public final class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /** Counts one response (HTTP API calls, captcha and image fetches). */
    public static void trackResponse(Context context, HttpResponse response) {
        // Only non-null responses are counted. The counter is later added to today's statistic by
        // Counter.flush.
        if (response != null) {
            RequestIdGenerator.statistics.add();
        }
    }

    /** Tells the server (and Umeng) that the user is active: GET /record?msg=eventId. */
    public static final class UserActiveTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final String eventId;

        public UserActiveTask(Activity activity, String eventId) {
            // Keeps the application context rather than the Activity, so the running task does not
            // hold the Activity.
            this.context = activity.getApplicationContext();
            this.eventId = eventId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Umeng is told first, then the server, both on the AsyncTask's background thread.
            onEvent(context, eventId);
            RecordApi.postMessage(context, eventId);
            return null;
        }
    }
}
