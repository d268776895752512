/*
 * Wraps the passport endpoints for SMS verification codes and image captchas. validateCode and
 * generateCode build a query or form request through HttpHelper and fold the JSON reply into a
 * Response. That Response keeps its constructor code when a caught exception cuts the call short.
 * refreshCaptcha instead runs its own HttpClient GET in fetchCaptcha, which attaches the session
 * and device headers itself, reads the captcha id from a response header and decodes the body as a
 * bitmap. Any failure on that path ends as null.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.RequestTimeoutThread;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Captcha;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.CurlLogger;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.RequestIdGenerator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class CaptchaApi {

    public static Response validateCode(Context context, String mobile,
            String code, boolean checkInvite) {
        Response response = new Response(-1);

        try {
            StringBuilder url = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            url.append(ServerHosts.apiUrl)
                    .append("/passport/verifycode/validate?");
            params.put("mobile", mobile);
            params.put("code", code);
            // checkInvite=1 is added only when checkInvite is true.
            if (checkInvite)
                params.put("checkInvite", "1");
            url.append(HttpHelper.buildQuery(params));
            JsonObject responseBody = HttpHelper.doGetWithCache(context,
                    url.toString());
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return response;
    }

    public static Response generateCode(Context context, String mobile,
            int captchaId, String captchaAnswer, String action) {
        // The -202 code stays on the returned Response when the POST never reaches update.
        Response response = new Response(-202);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            // A captchaId of 0 posts neither captchaId nor captcha, and captchaAnswer is ignored.
            // Any other id, such as 57, posts captchaId=57 with the answer next to the mobile.
            if (captchaId != 0) {
                params.add(new BasicNameValuePair("captchaId", String
                        .valueOf(captchaId)));
                params.add(new BasicNameValuePair("captcha", captchaAnswer));
            }
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append(
                    "/passport/verifycode/generate");
            // The action travels in the URL query as type, not in the form body. A null or empty
            // action leaves the URL with no '?' at all.
            if (!TextUtils.isEmpty(action)) {
                Map<String, String> args = new HashMap<String, String>();
                args.put("type", action);
                url.append("?").append(HttpHelper.buildQuery(args));
            }

            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Requests a replacement image for captcha captchaId at /passport/captcha/{id}/refresh; for
     * example, id 12 gives .../passport/captcha/12/refresh. The result is null whenever
     * fetchCaptcha returns null or throws.
     */
    public static Captcha refreshCaptcha(Context context, int captchaId) {
        Captcha captcha = null;
        try {
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/captcha/")
                    .append(captchaId).append("/refresh");
            captcha = fetchCaptcha(url.toString(), context);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
        }

        return captcha;
    }

    /**
     * Runs the GET with its own DefaultHttpClient and sets the ticket, device, user-agent and
     * request-id headers by hand, because the body is decoded as a bitmap rather than parsed as
     * JSON.
     */
    private static Captcha fetchCaptcha(String url, Context context)
            throws ClientProtocolException, IOException, GenericException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        // Both values come from BaseApplication's current session, so whichever session was stored
        // last decides what this request carries.
        httpGet.addHeader("TICKET", BaseApplication.getUserSession()
                .getAt());
        httpGet.addHeader("DEVICE", BaseApplication.getUserSession()
                .getDeviceId());
        httpGet.addHeader("User-Agent", HttpHelper.buildUserAgent(context));
        httpGet.addHeader("ReqId", RequestIdGenerator.generate());

        HttpResponse httpResponse = null;
        try {
            HttpHelper.applyDnsOverride(httpClient, httpGet);

            CurlLogger.logCurl(httpGet, null);

            // The timeout runnable receives the request before execute starts, so it can act on
            // the request while execute blocks.
            Thread timeoutThread = new Thread(new RequestTimeoutThread(httpGet));
            timeoutThread.start();

            httpResponse = null;
            if (httpClient instanceof HttpClient) {
                httpResponse = NBSInstrumentation.execute(
                        (HttpClient) httpClient, httpGet);
            } else {
                httpResponse = httpClient.execute(httpGet);
            }

            int status = httpResponse.getStatusLine().getStatusCode();

            // The interrupt comes only after the status code is read, so the timeout guards the
            // whole call up to that point.
            timeoutThread.interrupt();
            EventTracker.trackResponse(context, httpResponse);

            // The server sends the id of the new captcha in this header.
            Header captchaIdHeader = httpResponse.getFirstHeader("CAPTCHA");
            int captchaId = 0;
            // A missing CAPTCHA header yields id 0. A non-numeric value throws
            // NumberFormatException, which the catch below logs before null is returned.
            captchaId = captchaIdHeader != null ? Integer
                    .parseInt(captchaIdHeader.getValue()) : 0;

            // Only status 200 builds a Captcha. A 401 throws GenericException, but the catch just
            // below takes it too, so it ends in a null return like any other status.
            if (status == HttpStatus.SC_OK) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation
                        .decodeStream(httpResponse.getEntity().getContent());
                return new Captcha(captchaId, bitmap);
            } else if (status == HttpStatus.SC_UNAUTHORIZED) {
                throw new GenericException();
            }
        } catch (Exception e) {
            // Each failure is logged and sent as an analytics "error" event, with the message
            // under the key "response", and is then swallowed.
            LogUtils.logError("http", "getCaptcha error", e);
            Map<String, String> lastErr = new HashMap<String, String>();
            lastErr.put("response", "getCaptcha error: " + e.getMessage());
            MobclickAgent.onEvent(context, "error", lastErr);
        }

        return null;
    }
}
