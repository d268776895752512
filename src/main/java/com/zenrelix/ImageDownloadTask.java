/*
 * Writes imageUrl into a fresh file from ImageUtils and talks to ImageDetailActivity only through
 * shared fields and its handler. This code writes progress and localFile, reads cancelled on each
 * loop pass, and sends messages 1, 2 and 3 for progress, completion and failure.
 */
package com.zenrelix;

import android.text.TextUtils;
import android.util.Pair;

import com.zenrelix.client.RequestTimeoutThread;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads imageUrl into a new local image file and reports progress to the activity handler
 * until the stream ends or cancelled is set; a failure is reported as message 3.
 */
final class ImageDownloadTask implements Runnable {

    final ImageDetailActivity activity;

    ImageDownloadTask(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String urlPath = activity.imageUrl;
        try {
            // ServerConfig.resolveUrl returns the address to connect to in first and, when it is
            // not empty, a Host header value in second.
            Pair<String, String> server = ServerConfig.resolveUrl(urlPath);
            URL url = new URL(server.first);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            if (!TextUtils.isEmpty(server.second)) {
                conn.setRequestProperty("Host", server.second);
            }
            // The RequestTimeoutThread is started with the connection before connect and is
            // interrupted once the content length has been read, so it covers only the connection
            // phase.
            Thread timeoutThread = new RequestTimeoutThread(conn);
            timeoutThread.start();
            conn.connect();
            int length = conn.getContentLength();
            timeoutThread.interrupt();
            InputStream is = conn.getInputStream();
            activity.localFile = ImageUtils.createImageFile();
            FileOutputStream fos = new FileOutputStream(activity.localFile);
            byte[] buffer = new byte[1024];
            int size = 0;
            int percent;
            // Example: for a 2048-byte image, each 1024-byte read moves percent to 50 and then
            // 100; a read of zero or less sends message 2 and leaves the loop.
            do {
                int read = is.read(buffer);
                size += read;
                percent = (int) ((size / (float) length) * 100);
                activity.progress = percent;
                activity.handler.sendEmptyMessage(1);
                // Progress is sent before this check, so the end-of-stream read also posts message
                // 1.
                if (read <= 0) {
                    activity.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buffer, 0, read);
            } while (!activity.cancelled);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }
}
