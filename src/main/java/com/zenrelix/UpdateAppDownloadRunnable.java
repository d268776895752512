/*
 * Downloads the update package into the app file named apkFileName and reports progress through
 * the activity's handler. ServerConfig resolves the URL into a connection address and an optional
 * Host header. A RequestTimeoutThread runs from just before connect until the content length has
 * been read. Each read updates activity.progress and sends message 1. End of stream sends message
 * 2, which UpdateAppHandler treats as completion. Setting downloadCancelled stops the loop after
 * the current chunk is written, without message 2.
 */
package com.zenrelix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zenrelix.client.RequestTimeoutThread;
import com.zenrelix.client.entity.ServerConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/* Used by UpdateAppActivity. */
final class UpdateAppDownloadRunnable implements Runnable {
    UpdateAppDownloadRunnable(UpdateAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public final void run() {
        HttpURLConnection conn;
        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // first is the address to connect to, and second is a host name sent as the Host
            // header when it is not empty.
            Pair<String, String> url = ServerConfig.resolveUrl(activity.downloadUrl);
            conn = (HttpURLConnection) NBSInstrumentation.openConnection((new URL(url.first)).openConnection());
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(60000);
            String host = url.second;
            if (!TextUtils.isEmpty(host)) {
                conn.setRequestProperty("Host", host);
            }
            Thread requestTimeoutThread = new RequestTimeoutThread(conn);
            requestTimeoutThread.start();
            conn.connect();
            int length = conn.getContentLength();
            // The timeout thread is interrupted once the content length is known. From here, only
            // the 60000 ms read timeout bounds each read.
            requestTimeoutThread.interrupt();
            inStream = conn.getInputStream();
            outStream = activity.openFileOutput(activity.apkFileName, Context.MODE_WORLD_READABLE);
            byte[] buffer = new byte[1024];
            int offset = 0;
            while (true) {
                int bytes = inStream.read(buffer);
                offset += Math.max(bytes, 0);
                // Percent is bytes so far over content length. For example, 512000 of 2048000
                // gives 25.
                activity.progress = (int) (((float) offset / (float) length) * 100.0f);
                activity.handler.sendEmptyMessage(1);
                // read returns -1 at end of stream. Math.max above keeps that from lowering
                // offset, and progress is posted once more before message 2.
                if (bytes <= 0) {
                    activity.handler.sendEmptyMessage(2);
                    break;
                } else {
                    outStream.write(buffer, 0, bytes);
                    if (activity.downloadCancelled) {
                        break;
                    }
                }
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            activity.onDownloadFailed();
        } catch (IOException ex) {
            ex.printStackTrace();
            activity.onDownloadFailed();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                outStream.flush();
                outStream.close();
                inStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final UpdateAppActivity activity;
}
