/*
 * Downloads an image with a new DefaultHttpClient and decodes it into a Bitmap. The result is null
 * unless the status is 200 and decoding succeeds. Before the request runs, it adds the session
 * ticket, device id, user agent and a generated request id as headers, applies HttpHelper's DNS
 * override, logs the request as curl, and starts a timeout thread holding the same HttpGet. That
 * thread is interrupted once the status line has been read.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.RequestTimeoutThread;
import com.zenrelix.util.CurlLogger;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.RequestIdGenerator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageApi {

	public static Bitmap loadImage(String url, Context context) {	
		Bitmap bm = null;
		DefaultHttpClient client;
		HttpGet httpGet;
		client = new DefaultHttpClient();
		httpGet = new HttpGet(url);
		httpGet.addHeader("TICKET", BaseApplication.getUserSession().getAt());
		httpGet.addHeader("DEVICE", BaseApplication.getUserSession().getDeviceId());
		httpGet.addHeader("User-Agent", HttpHelper.buildUserAgent(context));
		String reqId = RequestIdGenerator.generate();
		httpGet.addHeader("ReqId", reqId);
		try {
			HttpHelper.applyDnsOverride(client, httpGet);
			CurlLogger.logCurl(httpGet, null);
			// The timeout thread is started before execute so it already holds the request while
			// execute blocks.
			Thread reqKillThread = new Thread(new RequestTimeoutThread(httpGet));
			reqKillThread.start();
			HttpResponse response;
			if (!(client instanceof HttpClient)) {
				response = client.execute(httpGet);
			} else {
				response = NBSInstrumentation.execute((HttpClient) client, httpGet);
			}
			int status = response.getStatusLine().getStatusCode();
			
			// Interrupted only after execute has returned a response and its status has been read.
			reqKillThread.interrupt();
			
			// Every response is tracked, whatever its status.
			EventTracker.trackResponse(context, response);

			if (status == HttpStatus.SC_OK) {
				bm = NBSBitmapFactoryInstrumentation.decodeStream(response.getEntity().getContent());
			}
			// Reads off what is left and closes the stream, on any status.
			response.getEntity().consumeContent();

		} catch (ClientProtocolException e) {
			LogUtils.logError("ImageApi",
					"Error Parsing Http response " + e.getLocalizedMessage());
		} catch (IOException e) {
			LogUtils.logError("ImageApi",
					"Error Parsing Http response " + e.getLocalizedMessage());
		} catch (Exception e) {
			LogUtils.logError("ImageApi",
					"Error Parsing Http response " + e.getLocalizedMessage());
		}
		return bm;
	}

}
