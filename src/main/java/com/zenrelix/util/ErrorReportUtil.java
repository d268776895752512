/*
 * Records are queued on one daemon thread, which sends them strictly in the order report was
 * called.
 */
package com.zenrelix.util;

import android.content.Context;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.api.RecordApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends error and statistics records (key/value) to the server's /record endpoint, one at a time
 * on a background thread, so callers on the UI thread or inside a request never wait for it.
 */
public final class ErrorReportUtil {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "record");
        t.setDaemon(true);
        return t;
    });

    /** Dropped when there is no network; a failed send is not retried. */
    public static void report(Context context, final String key, final String value) {
        // A null context is ignored, the same way as having no network.
        if (context == null || BaseApplication.getNetworkType() == 0) {
            return;
        }
        // Only the application context is captured by the queued task, so a waiting record never
        // holds on to an Activity.
        final Context app = context.getApplicationContext();
        SENDER.execute(() -> RecordApi.postKeyValue(app, key, value));
    }
}
