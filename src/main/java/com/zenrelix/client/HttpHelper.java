/*
 * Static helpers that turn the app's HTTP calls into parsed JSON objects. Each do* method builds
 * an Apache request and hands it to execute. execute rejects calls when there is no network or the
 * session is invalid, adds the ticket, device, agent and request-id headers, and may route the
 * host through a DNS override. It then runs the request under a watchdog thread and a timing
 * wrapper, and on a 401 it refreshes the token once and retries. The body then goes to
 * parseResponse, which merges NUL-separated JSON parts into one object. doGetWithCache puts a file
 * cache in front of GET for URLs the cache accepts.
 */
package com.zenrelix.client;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.NetworkStatistic;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.CurlLogger;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.ErrorReportUtil;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.FileCache;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.RequestIdGenerator;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {

    /**
     * For cacheable URLs the network result is returned and stored. Any network failure falls back
     * to the stored copy, and the original exception is rethrown only when nothing is stored. With
     * no network the stored copy is the only source, and a missing one becomes a bare IOException.
     */
    public static JsonObject doGetWithCache(Context context, String url)
            throws ClientProtocolException, IOException, GenericException {

        if (context == null) {
            LogUtils.logError("http", "context is null!");
            throw new IOException("context is null");
        }
        // A null url is only reported as an analytics event; the call still goes on with it.
        if (url == null) {
            // 友盟 统计错误，以便发现是否是null
            Map<String, String> event = new HashMap<String, String>();
            event.put("doGet: null", "context: " + context + ", url: " + url);
            MobclickAgent.onEvent(context, "error", event);
        }
        JsonObject response = null;
        boolean isWifiUrl = FileCache.shouldCache(url);
        if (isWifiUrl) {
            // A network type of 0 counts as offline, the same test execute makes before sending.
            if (BaseApplication.getNetworkType() != 0) {
                // 有网络,就走网络
                try {
                    response = doGetNetwork(context, url);
                    // The cache is rewritten after every successful fetch, so it holds the latest
                    // good body for this url.
                    FileCache.writeString(context, url, response.toString(), false);
                } catch (ClientProtocolException e) {
                    // A malformed cached copy raises HttpResponseException(-101) from
                    // loadCachedResponse, and that replaces the network exception caught here.
                    response = loadCachedResponse(context, url);
                    if (response == null) {
                        throw e;
                    }
                } catch (IOException e) {
                    response = loadCachedResponse(context, url);
                    if (response == null) {
                        throw e;
                    }
                } catch (GenericException e) {
                    response = loadCachedResponse(context, url);
                    if (response == null) {
                        throw e;
                    }
                }
            } else {
                // 无网络,只能走缓存
                response = loadCachedResponse(context, url);
                if (response == null) {
                    throw new IOException();
                }
            }
        } else {
            // 走正常的doGet流程
            response = doGetNetwork(context, url);
        }

        return response;
    }

    /**
     * Returns null when the cache cannot be read, and also when the stored text is empty, because
     * parseResponse returns null for empty input. Either way the caller rethrows its own
     * exception.
     */
    private static JsonObject loadCachedResponse(Context context, String url)
            throws HttpResponseException {
        String jsonStr;
        try {
            jsonStr = FileCache.readString(context, url, false);
        } catch (IOException e) {
            return null;
        }
        try {
            return parseResponse(jsonStr);
        } catch (final JsonSyntaxException e) {
            LogUtils.logError("http", "Data malformed: " + jsonStr);
            throw new HttpResponseException(-101, "Data malformed.");
        }
    }

    private static JsonObject doGetNetwork(Context context, String url)
            throws ClientProtocolException, IOException, GenericException {
        JsonObject resp;
        LogUtils.logError("doGet", "url: " + url);
        resp = execute(context, new HttpGet(url), null, false);
        LogUtils.logError("doGet", "result: " + resp);
        return resp;
    }

    /**
     * POST without a body; like the other do* methods it logs the url and result and leaves all
     * error handling to execute.
     */
    public static JsonObject doPost(Context context, String url) throws ClientProtocolException,
            IOException, GenericException {
        HttpPost post = new HttpPost(url);
        JsonObject resp;
        LogUtils.logError("doPost", "url: " + url);
        resp = execute(context, post, null, false);
        LogUtils.logError("doPost", "result: " + resp);
        return resp;

    }

    /**
     * headers must be non-null because every entry is copied onto the request. params become a
     * UTF-8 form body but are passed to execute as null. execute uses that argument only for
     * CurlLogger, so the curl log is the only thing that differs from doPostForm.
     */
    public static JsonObject doPostWithHeaders(Context context, Map<String, String> headers,
            String url, List<NameValuePair> params) throws ClientProtocolException,
            IOException, GenericException {
        HttpPost post = new HttpPost(url);
        JsonObject resp;
        LogUtils.logError("doPost", "url: " + url);
        for (Entry<String, String> entry : headers.entrySet()) {
            post.addHeader(entry.getKey(), entry.getValue());
        }
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        resp = execute(context, post, null, false);
        LogUtils.logError("doPost", "result: " + resp);
        return resp;

    }

    public static JsonObject doPostForm(Context context, String url,
            List<NameValuePair> params) throws ClientProtocolException, IOException,
            GenericException {
        HttpPost post = new HttpPost(url);
        JsonObject resp;
        LogUtils.logError("doPost", "url: " + url);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        resp = execute(context, post, params, false);
        LogUtils.logError("doPost", "result: " + resp);
        return resp;
    }

    /**
     * isLong = true gives the 180 s socket timeout and the 181 s watchdog in execute instead of 10
     * s and 6 s.
     */
    public static JsonObject doPostEntity(Context context, String url,
            MultipartEntity entity, boolean isLong) throws ClientProtocolException,
            IOException, GenericException {
        HttpPost post = new HttpPost(url);
        JsonObject resp;
        LogUtils.logError("doPost", "url: " + url);
        post.setEntity(entity);
        resp = execute(context, post, null, isLong);
        LogUtils.logInfo("doPost", "result: " + resp);
        return resp;
    }

    public static JsonObject doPut(Context context, String url) throws ClientProtocolException,
            IOException, GenericException {
        HttpPut put = new HttpPut(url);
        JsonObject resp;
        LogUtils.logError("doPut", "url: " + url);
        resp = execute(context, put, null, false);
        LogUtils.logInfo("doPut", "result: " + resp);
        return resp;
    }

    public static JsonObject doPutForm(Context context, String url, List<NameValuePair> params)
            throws ClientProtocolException, IOException, GenericException {
        HttpPut put = new HttpPut(url);
        JsonObject resp;
        LogUtils.logError("doPut", "url: " + url);
        put.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        resp = execute(context, put, params, false);
        LogUtils.logInfo("doPut", "result: " + resp);
        return resp;
    }

    /**
     * Uses the library HttpDelete, so no body is sent; HttpDeleteWithBody covers DELETE with an
     * entity.
     */
    public static JsonObject doDelete(Context context, String url) throws ClientProtocolException,
            IOException, GenericException {
        HttpDelete delete = new HttpDelete(url);
        JsonObject resp;
        LogUtils.logError("doDelete", "url: " + url);
        resp = execute(context, delete, null, false);
        LogUtils.logInfo("doDelete", "result: " + resp);
        return resp;
    }

    /**
     * Builds "Android-<OS release>/Huihui-<channel>-<version name>". For example, an Android 9
     * device gives "Android-9/Huihui-" followed by DeviceUtil's channel, a dash and the version
     * name.
     */
    public static String buildUserAgent(Context context) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Android-").append(Build.VERSION.RELEASE);
        sb.append("/Huihui-").append(DeviceUtil.getChannel(context)).append('-').append(DeviceUtil.getVersionName(context));
        return sb.toString();
    }

    /**
     * params is used only for the curl log. The method returns the parsed body of a 200 response,
     * or of the retried request after a 401. Other status codes become an HttpResponseException
     * carrying that code. Malformed or unexpected bodies become HttpResponseException(-101).
     */
    public static JsonObject execute(Context context, HttpRequestBase request,
            List<NameValuePair> params, boolean isLongRequest) throws ClientProtocolException,
            IOException, GenericException {
        // -1 is the status callers see for the no-network case.
        if (BaseApplication.getNetworkType() == 0) {
            throw new HttpResponseException(-1, "No network");
        }
        // "zombie" is the marker this method writes into the session when a background call finds
        // the login gone, and every call with it fails here. An Activity-bound call resets it to
        // empty so that later calls run without a ticket. Calls from other contexts keep failing
        // until that happens.
        final String ticket = BaseApplication.getUserSession().getAt();
        if (!TextUtils.isEmpty(ticket) && ticket.equals("zombie")) {
            if (context instanceof Activity) {
                LogUtils.logError("http", "user invalid, logout 1");
                BaseApplication.getUserSession().setAt("");
                BaseApplication.showToast("当前用户信息已失效，请重新登录");
            } else
                LogUtils.logError("http", "user invalid, ignore");
            throw new GenericException();
        }

        // Connection setup is capped at 5 s. The socket read timeout is 180 s for long requests
        // and 10 s otherwise.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);

        HttpConnectionParams.setSoTimeout(httpParameters,
                isLongRequest ? 180000 : 10000);
        // A new client is built for every call, so the cookie-spec registration made by
        // applyDnsOverride stays with this one request.
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);

        HttpResponse response = null;

        // TICKET is added with addHeader, which is why the retry after a 401 uses setHeader to
        // replace it instead of adding a second one.
        request.addHeader("TICKET", ticket);
        request.addHeader("DEVICE", BaseApplication.getUserSession().getDeviceId());
        request.addHeader("User-Agent", buildUserAgent(context));
        request.addHeader("ReqId", RequestIdGenerator.generate());
        request.addHeader("Accept", "application/json");

        // get url before request
        String url = request.getURI().toString();
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf('?'));
        }

        String data = null;
        try {
            applyDnsOverride(client, request);
            CurlLogger.logCurl(request, params);
            // The watchdog starts just before execution and is interrupted once the first status
            // line has been read. In short mode its 6 s limit comes before the 10 s socket
            // timeout, so it aborts a slow request first. It is not restarted for the retry after
            // a 401.
            RequestTimeoutThread timeoutThread = new RequestTimeoutThread(request, isLongRequest);
            timeoutThread.start();
            response = executeTimed(context, request, client, url);

            int responseCode = response.getStatusLine().getStatusCode();
            timeoutThread.interrupt();
            String errorMessage = response.getStatusLine().getReasonPhrase();
            if (responseCode == HttpStatus.SC_UNAUTHORIZED) {
                LogUtils.logError("http", "AT invalid");

                // 如果是获取at请求走到此处，不提示，不回退，直接抛错
                if (TextUtils.equals(TokenApi.refreshUrl(), request.getURI().toString())) {
                    // 友盟
                    String errorBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Map<String, String> event = new HashMap<String, String>();
                    event.put("rt: 401", errorBody);
                    MobclickAgent.onEvent(context, "error", event);
                    ErrorReportUtil.report(context, "rt: 401 request", request
                            .getURI().toString());
                    ErrorReportUtil.report(context, "rt: 401", errorBody);
                    throw new HttpResponseException(HttpStatus.SC_UNAUTHORIZED,
                            "rt: 401");
                }
                // isLogged is read before the refresh so that a logout caused by the refresh can
                // be detected right after it.
                final String refreshToken = BaseApplication.getUserSession().getRt();
                boolean isLogged = BaseApplication.isLoggedIn();
                // 获取刷新token并更新本地session
                int statusCode = 0;
                // With no refresh token a trial registration is requested instead. In both cases 0
                // means the session now holds a new ticket, which the retry below reads.
                if (TextUtils.isEmpty(refreshToken)) {
                    statusCode = TokenApi.registerTrial(context).getNegativeStatus();
                } else {
                    statusCode = TokenApi.refreshSession(context).getNegativeStatus();
                }
                // 如果登录状态被设置为不登录了，就不予继续
                if (isLogged && !BaseApplication.isLoggedIn()) {
                    // An Activity caller only gets a toast. Any other context writes the "zombie"
                    // marker, clears the refresh token and saves the session, so its later calls
                    // stop at the ticket check near the top of this method.
                    if (context instanceof Activity) {
                        LogUtils.logError("http", "user invalid, logout 2");
                        BaseApplication.showToast("当前用户信息已失效，请重新登录");
                    } else {
                        LogUtils.logError("http", "user invalid, set to zombie");
                        BaseApplication.getUserSession().setAt("zombie");
                        BaseApplication.getUserSession().setRt("");
                        BaseApplication.getUserSession().saveSession(context);
                    }
                    throw new GenericException();
                }
                if (statusCode == 0) {
                    // 重新设置session中的at
                    String newTicket = BaseApplication.getUserSession().getAt();
                    request.setHeader("TICKET", newTicket);
                    LogUtils.logError("http", "retry request: " + request.getURI()
                            + " with new ticket");
                    CurlLogger.logCurl(request, params);
                    // The 401 body must be read off first: the client's one connection is still held by it.
                    response.getEntity().consumeContent();
                    response = executeTimed(context, request, client, url);
                    // Any non-200 status on the retry, a second 401 included, is thrown without
                    // another refresh.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        throw new HttpResponseException(response.getStatusLine().getStatusCode(),
                                response.getStatusLine().getReasonPhrase());
                    }
                } else if (statusCode == -500) {
                    // The toast is posted to the Activity's UI thread; callers without an Activity
                    // only get the exception.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new ConnectTimeoutToast(
                                context));
                    }
                    throw new ConnectTimeoutException();
                } else if (isLogged) {
                    if (context instanceof Activity) {
                        LogUtils.logError("http", "user invalid, logout 3");
                        BaseApplication.showToast("当前用户信息已失效，请重新登录");
                    } else {
                        LogUtils.logError("http", "user invalid, set to zombie");
                        BaseApplication.getUserSession().setAt("zombie");
                        BaseApplication.getUserSession().setRt("");
                        BaseApplication.getUserSession().saveSession(context);
                    }
                    throw new GenericException();
                }
            } else if (responseCode != HttpStatus.SC_OK) {
                throw new HttpResponseException(responseCode, errorMessage);
            }
            data = EntityUtils.toString(response.getEntity(), "UTF-8");

            NetworkStatistic statistic = NetworkStatistic.getInstance(context);
            if (statistic != null) {
                // Adds the body length in characters, not bytes, to the shared statistic when one
                // exists.
                statistic.size += data.length();
            }

            return parseResponse(data);

        } catch (final JsonSyntaxException e) {
            // All three catches map to status -101, so callers see a single code for malformed
            // bodies. That covers text that is not JSON, JSON of the wrong shape (for example a
            // non-object where an object is read) and missing members.
            LogUtils.logError("http", "Data malformed: " + data);
            // 友盟
            Map<String, String> event = new HashMap<String, String>();
            event.put("response", "Data malformed: " + data);
            MobclickAgent.onEvent(context, "error", event);
            // Requests to "/record" are left out of the error report, just as executeTimed leaves
            // them out of its slow-call report.
            String path = request.getURI().getPath();
            if (!TextUtils.equals(path, "/record"))
                ErrorReportUtil.report(context, "response", "Data malformed: "
                        + path);
            throw new HttpResponseException(-101, "Data malformed.");
        } catch (final java.lang.IllegalStateException e) {
            LogUtils.logError("http", "Data malformed: " + data);
            // 友盟
            Map<String, String> event = new HashMap<String, String>();
            event.put("response", "Data malformed: " + data);
            MobclickAgent.onEvent(context, "error", event);
            String path = request.getURI().getPath();
            if (!TextUtils.equals(path, "/record"))
                ErrorReportUtil.report(context, "response", "Data malformed: "
                        + path);
            throw new HttpResponseException(-101, "IllegalStateException");
        } catch (final NullPointerException e) {
            // Raised, for example, when parseResponse meets a body with "key", or with parts to
            // merge, but no "data" member.
            LogUtils.logError("http", "Error Parsing Http response NullPoint: "
                    + e.getLocalizedMessage());
            // 友盟
            Map<String, String> event = new HashMap<String, String>();
            event.put("response", "Error Parsing Http response NullPoint: "
                    + e.getLocalizedMessage());
            MobclickAgent.onEvent(context, "error", event);
            throw new HttpResponseException(-101, "NullPointerException");
        }
    }

    public static void applyDnsOverride(DefaultHttpClient client, HttpRequestBase req) {
        URI uri = req.getURI();
        if (uri.getPath().startsWith("/config")) {
            LogUtils.logInfo("http", "Overpass dns resolve with config request");
            return;
        }
        // dns resolve here
        String realHost = uri.getHost();
        String targetIp = ServerConfig.resolveDns(realHost);
        if (!TextUtils.isEmpty(targetIp)) {
            // replace Url host with the resolved ip
            uri = URI.create(uri.toString().replaceFirst(realHost, targetIp));
            LogUtils.logError("http", "add host: host=" + realHost + ", ip="
                    + targetIp);
            req.setURI(uri);
            req.addHeader("Host", realHost);
            client.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
            // Cookies then go through the "easy" spec, whose validation always passes, so cookies
            // set for the real host are kept even though the request went to the IP.
            final CookieSpecFactory cookieSpecFactory = new EasyCookieSpecFactory();
            client.getCookieSpecs().register("easy", cookieSpecFactory);
            client.getParams().setParameter("http.protocol.cookie-policy", "easy");
        }
    }

    /**
     * Runs the request through the instrumentation wrapper, tracks the response, and reports calls
     * slower than 1000 ms under the url with all digits removed. For example, ".../user/123/feed"
     * becomes ".../user//feed", so calls that differ only by ids share one report key. "/record"
     * requests are never reported as slow.
     */
    private static HttpResponse executeTimed(Context context, HttpUriRequest request,
            DefaultHttpClient client, String pathMayWithParams)
            throws IOException, ClientProtocolException {
        long start = System.currentTimeMillis();
        HttpResponse resp = null;
        if (client instanceof HttpClient)
            resp = NBSInstrumentation.execute((HttpClient) client, request);
        else {
            resp = client.execute(request);
        }
        int cost = (int) (System.currentTimeMillis() - start);
        String path = pathMayWithParams.replaceAll("[0-9]", "");

        EventTracker.trackResponse(context, resp);
        if (cost > 1000 && !TextUtils.equals(request.getURI().getPath(),
                "/record")) {
            ErrorReportUtil.report(context, path, Integer.toString(cost));
        }
        return resp;
    }

    /**
     * A missing status reads as -1; parseResponse merges extra parts only when the main status is
     * exactly 0.
     */
    public static int getStatus(JsonObject json) {
        JsonElement status = json.get("status");
        return status != null ? status.getAsInt() : -1;
    }

    /**
     * Returns null when the object has no message member.
     */
    public static String getMessageText(JsonObject json) {
        JsonElement message = json.get("message");
        return message != null ? message.getAsString() : null;
    }

    /**
     * Parses a response body that may hold several json objects separated by '\0'.
     * Extra parts are merged into the first one under their "type".
     */
    private static JsonObject parseResponse(String body) {

        JsonObject json = null;
        // An empty or null body returns null instead of throwing.
        if (TextUtils.isEmpty(body))
            return json;

        // split drops trailing empty strings, so a body that ends in NUL yields no empty extra
        // part.
        String jsonString[] = body.split("\0");

        JsonParser jsonParser = new JsonParser();

        json = jsonParser.parse(jsonString[0]).getAsJsonObject();

        JsonElement data = json.get("data");

        if (json.has("key")) {
            propagateKeys(json.get("key").getAsString(), data);
        }

        // Parts are merged only when the main status is 0. The check runs once, so the remaining
        // parts are still merged after one of them raises the status.
        if (getStatus(json) == 0 && jsonString.length > 1) {
            for (int i = 1; i < jsonString.length; i++) {
                jsonParser = new JsonParser();
                JsonObject part = jsonParser.parse(jsonString[i]).getAsJsonObject();
                boolean valid = part.has("type");
                if (valid) {
                    // fix status code, use max code
                    try {
                        int status = getStatus(json);
                        int partStatus = getStatus(part);
                        // The merged status ends as the largest non-zero part status. With main 0
                        // and parts 2, 5 and 3 it ends at 5, carrying the message of the part that
                        // set it. If that part has no message, the status is still applied and the
                        // resulting exception is swallowed here.
                        if (partStatus != 0 && (partStatus > status || status == 0)) {
                            json.add("status", new JsonPrimitive(partStatus));
                            json.addProperty("message", part.get("message").getAsString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String key = part.get("type").getAsString();
                    JsonElement partData = part.get("data");
                    // A part's own "key" is applied only when its data is an object.
                    if (partData instanceof JsonObject && part.has("key")) {
                        JsonObject layer1 = partData.getAsJsonObject();
                        propagateKeys(part.get("key").getAsString(), layer1);
                    }
                    // attach the part's data under its type
                    if (data instanceof JsonArray) {
                        json.add(key, partData);
                    } else {
                        data.getAsJsonObject().add(key, partData);
                    }
                    // copy the remaining fields of the part into the main object
                    for (Map.Entry<String, JsonElement> member : part
                            .entrySet()) {
                        // Any other member replaces a same-named member of the main object,
                        // because JsonObject.add overwrites existing names.
                        String name = member.getKey();
                        if (!name.equals("data") && !name.equals("type")
                                && !name.equals("status") && !name.equals("message")) {
                            json.add(name, member.getValue());
                        }
                    }
                }
            }

        }

        return json;
    }

    // writes each entry's own key into its value object under keyName
    private static void propagateKeys(String keyName, JsonElement destJarOrLeaf) {
        // With keyName "id" and data {"a":{...},"b":{...}}, the values become {...,"id":"a"} and
        // {...,"id":"b"}. data and every value in it must be JSON objects; otherwise
        // getAsJsonObject throws IllegalStateException, which execute reports as -101.
        JsonObject layer1 = destJarOrLeaf.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : layer1.entrySet()) {
            String layer3Key = entry.getKey();
            JsonObject layer3 = entry.getValue().getAsJsonObject();
            layer3.addProperty(keyName, layer3Key);
        }
    }

    /**
     * Joins url-encoded pairs with '&' in the map's iteration order, with no leading '?'. An empty
     * map gives "". An ordered map {q: "a b", n: "1"} gives "q=a+b&n=1".
     */
    public static String buildQuery(Map<String, String> param) {
        StringBuilder sb = new StringBuilder();
        boolean start = true;
        Iterator<Entry<String, String>> entries = param.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<String, String> entry = entries.next();
            if (!start) {
                sb.append('&');
            } else {
                start = false;
            }
            sb.append(urlEncode(entry.getKey())).append('=')
                    .append(urlEncode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * If encoding throws, the input is returned unchanged.
     */
    public static String urlEncode(String s) {
        try {
            s = URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * very simple, not suitable for html that need custom layout
     */
    public static String stripHtml(String htmlText) {
        // Null gives an empty string; otherwise Html.fromHtml drops the tags and keeps the plain
        // text.
        return htmlText == null ? "" : Html.fromHtml(htmlText).toString();
    }

}
