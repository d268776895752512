/*
 * Covers the passport account flows: login, mobile registration, password reset, trial
 * registration, session refresh, OAuth login, invites, third-party binding, an SMS status check
 * and a signed authorize call. Each request goes through HttpHelper, and its JSON body is copied
 * into a Response that keeps its constructor code when a caught exception interrupts the call.
 * Login, registerMobile, resetPassword, registerTrial, refreshSession and oauthLogin first pass
 * the body to handleSession, which stores a new MySession in BaseApplication on status 0; the
 * other calls only update the Response. refreshSession reads its refresh token from that stored
 * session.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Captcha;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.digest.ContactKeys;
import com.zenrelix.util.digest.Md5Hasher;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

public final class TokenApi {
    public static Response login(Context context, String username,
            String password, Captcha captcha,
            String captchaAnswer) {
        // Stays -3 when the POST or session handling throws one of the caught exceptions before
        // update runs.
        Response response = new Response(-3);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", username));
            params.add(new BasicNameValuePair("pwd", password));
            // Captcha fields are posted only when an answer was typed and a Captcha object exists.
            // A Captcha with id 9 and answer "ab12" adds captchaId=9 and captcha=ab12, while an
            // empty answer sends mobile and pwd alone.
            if (!TextUtils.isEmpty(captchaAnswer) && captcha != null) {
                params.add(new BasicNameValuePair("captchaId", Integer.toString(captcha.getId())));
                params.add(new BasicNameValuePair("captcha", captchaAnswer));
            }
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/auth/login");
            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            // handleSession runs before update, so the session is already stored in
            // BaseApplication when the caller sees the Response. A non-zero status leaves the
            // stored session as it was.
            handleSession(responseBody);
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

    public static Response registerMobile(Context context, String mobile,
            String password, String code) {
        Response response = new Response(-3);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("pwd", password));
            params.add(new BasicNameValuePair("code", code));
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/register/mobile");
            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            // On status 0, the session in the reply's data replaces the stored one at once.
            handleSession(responseBody);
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

    public static Response resetPassword(Context context, String mobile,
            String password, String code) {
        Response response = new Response(-3);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("pwd", password));
            params.add(new BasicNameValuePair("code", code));
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/auth/reset");
            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            // A status-0 reset reply is handled like a login: its data is stored as the current
            // session.
            handleSession(responseBody);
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

    public static Response registerTrial(Context context) {
        Response response = new Response(-1);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // If getLocation returns null, the resulting NullPointerException lands in the final
            // catch and the -1 Response is returned.
            BDLocation location = BaseApplication.getLocation();
            params.add(new BasicNameValuePair("longitude", String
                    .valueOf(location.getLongitude())));
            params.add(new BasicNameValuePair("latitude", String
                    .valueOf(location.getLatitude())));
            params.add(new BasicNameValuePair("currentCity", BaseApplication
                    .getCurrentCity()));

            // The device info object is serialized with Gson into one JSON string and sent as the
            // info form field.
            Gson gson = new Gson();
            String data = gson.toJson(DeviceUtil.getDeviceInfo(context));
            params.add(new BasicNameValuePair("info", data));
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/register/trial");
            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            handleSession(responseBody);
            response.update(responseBody);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            response.setStatus(-500);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            response.setStatus(-500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static Response refreshSession(Context context) {
        Response response = new Response(-2);
        // The refresh token is read before the try, so an exception while reading the stored
        // session is not caught here and reaches the caller.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rt", BaseApplication.getUserSession().getRt()));
        try {
            JsonObject responseBody = HttpHelper.doPostForm(context, refreshUrl(), params);
            handleSession(responseBody);
            response.update(responseBody);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            response.setStatus(-500);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            response.setStatus(-500);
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
     * Reads ServerHosts.apiUrl on every call, so a changed host is picked up by the next refresh
     * request.
     */
    public static String refreshUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ServerHosts.apiUrl).append("/passport/auth/refresh");
        return url.toString();
    }

    // On success, stores the returned session together with its device id.
    private static void handleSession(JsonObject responseBody) {
        // Any status other than 0 stores nothing.
        int status = HttpHelper.getStatus(responseBody);
        if (status == 0) {
            try {
                // Gson maps the data object onto MySession by field name. The device id comes from
                // a top-level device field outside data, and a missing field is stored as null.
                JsonElement data = responseBody.get("data");
                MySession session = new Gson().fromJson(data,
                        MySession.class);
                JsonElement deviceId = responseBody.get("device");
                session.setDeviceId(deviceId != null ? deviceId.getAsString() : null);
                BaseApplication.setSession(session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Response oauthLogin(Context context, String mode,
            String accessToken) {
        Response response = new Response(-2);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The mode "weixin" sends its credential as code, and every other mode sends it as
            // token. TextUtils.equals accepts a null mode without throwing.
            if (TextUtils.equals(mode, "weixin")) {
                params.add(new BasicNameValuePair("code", accessToken));
            } else {
                params.add(new BasicNameValuePair("token", accessToken));
            }
            StringBuilder url = new StringBuilder();
            // The mode becomes the last path segment; for example, "weixin" posts to
            // .../passport/oauth/weixin.
            url.append(ServerHosts.apiUrl).append("/passport/oauth/");
            url.append(mode);
            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            handleSession(responseBody);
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

    public static Response validateInvite(Context context, String inviteCode) {
        Response response = new Response(-1);
        // Unlike the login calls, this does not call handleSession, so no session is stored
        // whatever the reply says.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", inviteCode));
        try {
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/invite/validate");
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

    public static Response sendInviteMobile(Context context, String mobile) {
        Response response = new Response(-2);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/invite/mobile");
            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return response;
    }

    public static Response checkInvite(Context context, String mobile) {
        Response response = new Response(-2);

        try {
            StringBuilder url = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            // The mobile is the only query parameter, and the request goes through the caching GET
            // helper.
            url.append(ServerHosts.apiUrl).append("/passport/invite/check?")
                    .append(HttpHelper.buildQuery(params));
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

    public static Response weixinInvite(Context context) {
        Response response = new Response(-1);

        try {
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/passport/invite/weixin");
            // Posted with no form fields; the URL is the whole request content.
            JsonObject responseBody = HttpHelper.doPost(context, url.toString());
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static Response bindAll(Context context) {
        Response response = new Response(-3);

        try {
            // Fetched through the caching GET helper at the address returned by bindAllUrl.
            JsonObject responseBody = HttpHelper.doGetWithCache(context, bindAllUrl());
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static String bindAllUrl() {
        StringBuilder url = new StringBuilder();
        url.append(ServerHosts.apiUrl).append("/passport/bind/all");
        return url.toString();
    }

    public static Response bindAccount(Context context, String mode,
            String accessToken) {
        Response response = new Response(-2);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Uses the same credential rule as oauthLogin, where "weixin" posts code and other
            // modes post token. The target is bindUrl(mode); for example, weixin gives
            // .../passport/bind/weixin.
            if (TextUtils.equals(mode, "weixin")) {
                params.add(new BasicNameValuePair("code", accessToken));
            } else {
                params.add(new BasicNameValuePair("token", accessToken));
            }
            JsonObject responseBody = HttpHelper.doPostForm(context, bindUrl(mode), params);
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
     * Shared by bindAccount and unbindAccount, so binding posts to and unbinding deletes at the
     * same path for each mode.
     */
    private static String bindUrl(String mode) {
        StringBuilder url = new StringBuilder();
        url.append(ServerHosts.apiUrl).append("/passport/bind/").append(mode);
        return url.toString();
    }

    public static Response unbindAccount(Context context, String type) {
        Response response = new Response(-2);

        try {
            // Sends DELETE with no body to the address that bindAccount posts to.
            JsonObject responseBody = HttpHelper.doDelete(context, bindUrl(type));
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

    public static Response checkSms(Context context, int sid) {
        Response response = new Response(-1);
        try {
            StringBuilder url = new StringBuilder();
            // sid is an int, so it is appended directly rather than through buildQuery; for
            // example, sid 42 gives .../sms/check?sid=42.
            url.append(ServerHosts.apiUrl).append("/sms/check")
                    .append("?sid=").append(sid);
            JsonObject responseBody = HttpHelper.doGetWithCache(context,
                    url.toString());
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static Response authorize(Context context, String url) {
        Response response = new Response(-1);

        try {
            // The url being authorized travels as the Referer header, while only ts and key go in
            // the form body.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", url);
            // The signed input is the url followed by the current time in seconds. For example,
            // url "u" at ts 1000 hashes the text "u1000".
            long ts = DateUtils.currentTimeSeconds();
            String sigStr = url + ts;
            Md5Hasher hasher = Md5Hasher.get();
            hasher.update(sigStr);
            // The MD5 digest bytes are encoded by ContactKeys.encode and posted as key, next to
            // the same ts that went into the hash. Changing the concatenation order or sending a
            // different ts would make key disagree with ts.
            byte[] sig = hasher.finish().asBytes();
            String key = ContactKeys.encode(sig);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
            params.add(new BasicNameValuePair("key", key));
            StringBuilder api = new StringBuilder();
            api.append(ServerHosts.apiUrl)
                    .append("/passport/auth/authorize");
            JsonObject responseBody = HttpHelper.doPostWithHeaders(context,
                    headers, api.toString(), params);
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
}
