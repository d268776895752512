/*
 * Watchdog thread that sleeps for a fixed limit and then aborts the request or disconnects the
 * connection it was given. The caller starts it just before executing and interrupts it once a
 * response arrives. That interrupt ends the sleep early and skips the abort.
 */
package com.zenrelix.client;

import com.zenrelix.util.LogUtils;

import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpUriRequest;

public final class RequestTimeoutThread extends Thread {

    private HttpURLConnection connection = null;
    private HttpUriRequest request = null;

    private long timeoutMillis = 0L;

    public RequestTimeoutThread(HttpURLConnection conn) {
        connection = conn;
        timeoutMillis = 6000L;
    }

    public RequestTimeoutThread(HttpUriRequest request) {
        this.request = request;
        timeoutMillis = 6000L;
    }

    public RequestTimeoutThread(HttpUriRequest request, boolean longTime) {
        this.request = request;
        // 181000 ms is one second above the 180000 ms long socket timeout in execute. 6000 ms is
        // below the 10000 ms short one, so in short mode the watchdog fires first.
        timeoutMillis = longTime ? 181000L : 6000L;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(timeoutMillis);
        } catch (InterruptedException ex) {
            // request finished in time
            return;
        }
        // Both targets are checked because each constructor sets only one of them.
        if (connection != null) {
            connection.disconnect();
        }
        if (request != null) {
            request.abort();
        }
        LogUtils.logError("InterruptThread", "connection: " +
                (connection != null ? connection.getURL().toString() :
                    request != null ? request.getURI().toString() : null) +
                    " exceed " + timeoutMillis + "s time limit.");

    }

}
