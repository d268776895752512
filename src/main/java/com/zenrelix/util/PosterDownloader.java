/*
 * Downloads a poster image into a file on whichever thread runs it, checks the file's md5, and
 * reports success through the callback. Each attempt reopens and truncates the file, connects with
 * 10-second connect and read timeouts plus a RequestTimeoutThread, and copies the body into the
 * file. Failures during the request are only printed, so control still reaches the md5 check. A
 * mismatch, or an IOException caught outside, moves on to the next attempt.
 */
package com.zenrelix.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zenrelix.client.RequestTimeoutThread;
import com.zenrelix.client.entity.ServerConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpResponseException;

/**
 * 负责下载图片，并保存文件
 */
final class PosterDownloader implements Runnable {
	final String filePath;
	final String url;
	final String expectedMd5;
	final PosterCache.DownloadCallback callback;
	final int maxRetries = 3;

	PosterDownloader(String filePath, String url, String expectedMd5, PosterCache.DownloadCallback callback) {
		this.filePath = filePath;
		this.url = url;
		this.expectedMd5 = expectedMd5;
		this.callback = callback;
	}

	@Override
	public void run() {
		// retry runs from 0 to maxRetries inclusive, which allows up to four attempts. The loop
		// ends early only when the md5 check passes; after four failures the callback is not
		// called.
		for (int retry = 0; retry <= maxRetries; retry++) {
			try {
				OutputStream output = new FileOutputStream(this.filePath);
				// The pair's first value is the URL that is opened. A non-empty second value is
				// sent as the Host header.
				Pair<String, String> endpoint = ServerConfig.resolveUrl(this.url);
				HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(endpoint.first).openConnection());
				try {
					connection.setConnectTimeout(10 * 1000);
					connection.setReadTimeout(10 * 1000);
	            	connection.setUseCaches(false);
	            	String host = endpoint.second;
	            	if (!TextUtils.isEmpty(host)) {
	            		connection.setRequestProperty("Host", host);
	            	}
	            	RequestTimeoutThread timeoutThread = new RequestTimeoutThread(connection);
	            	timeoutThread.start();
	            	connection.connect();
	            	int code = connection.getResponseCode();
	            	timeoutThread.interrupt();
	            	// A non-200 status puts the error body into the exception, and the catch below
	            	// only prints it.
	            	if (code != HttpURLConnection.HTTP_OK) {
	            		String msg = PosterCache.readStreamToString(new BufferedInputStream(connection.getErrorStream()));
	            		throw new HttpResponseException(code, msg);
	            	}
	            	InputStream input = new BufferedInputStream(connection.getInputStream());
	            	byte[] buffer = new byte[1024];
	            	int bytesRead;
	            	while ((bytesRead = input.read(buffer)) != -1) {
	            		output.write(buffer, 0, bytesRead);
	            	}
	            	input.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					output.flush();
					output.close();
					connection.disconnect();
				}

				String md5 = FileUtils.md5Of(new File(this.filePath));
				// A null expected md5 accepts whatever was written. The callback runs on this
				// download thread.
				if (this.expectedMd5 == null || md5.equals(this.expectedMd5)) {
					this.callback.onDownloadComplete();
					break;
				}
			} catch (IOException e) {
				Log.e("UpdatePoster", "Downloader.downloadFile throw IOException: " + e.toString());
				e.printStackTrace();
			}
		}
	}
}
