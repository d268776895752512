/*
 * Wraps the server's profile, tag and registration endpoints as static calls. Each builds a URL
 * from ServerHosts, sends it through HttpHelper and returns a Response updated from the JSON
 * reply. Reads use doGetWithCache, writes use doPutForm or doPostForm with form pairs, and deletes
 * use doDelete or a DELETE carrying a form body; the avatar upload goes to uploadUrl instead of
 * apiUrl. Every method catches client-protocol, I/O and GenericException, and some also catch
 * NullPointerException; each prints the trace and returns the Response with its starting code.
 * Profile loads with uid 0 pass the reply to cacheUser, which can replace the current user held by
 * BaseApplication.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpDeleteWithBody;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.User;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

public final class ProfileApi {

    /**
     * 用于更新当前用户的基本信息
     * @param context
     * @param user
     * @return
     */
    public static Response updateProfile(Context context, User user) {
        // Starts at -5 rather than the -1 used by most calls here, so an exception caught before
        // update returns -5.
        final Response resp = new Response(-5);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The avatar pair is added only when getAvatar is non-null, and its value comes from
            // getRawAvatar. The other five fields are always added, null or not.
            if (user.getAvatar() != null) {
                nvps.add(new BasicNameValuePair("avatar", user.getRawAvatar()));
            }
            nvps.add(new BasicNameValuePair("name", user.getName()));
            nvps.add(new BasicNameValuePair("gender", String.valueOf(user
                    .getGender())));
            nvps.add(new BasicNameValuePair("industry", user.getIndustry()));
            nvps.add(new BasicNameValuePair("company", user.getCompany()));
            nvps.add(new BasicNameValuePair("title", user.getTitle()));

            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/info");
            // Sent as a form PUT to apiUrl + "/profile/info"; no user id goes in the URL.
            resp.update(HttpHelper.doPutForm(context, sb.toString(), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 获取当前用户的 Profile 信息
     * @param context
     * @return
     */
    public static Response fetchSelfProfile(Context context) {
        final Response resp = new Response(-1);
        try {
            long uid = 0;
            // A uid of 0 builds the URL with no id segment, so the request is for the current
            // user's full profile.
            String url = buildProfileUrl(uid, true);
            JsonObject json = HttpHelper.doGetWithCache(context, url);
            resp.update(json);
            // uid is fixed at 0 here, so every reply reaching this line is handed to cacheUser,
            // which stores it only when its status is 0.
            if (uid == 0) {
                cacheUser(json);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * A uid above 0 adds "/uid", and loadFull false adds "/basic". For example, (0, true) gives
     * apiUrl + "/profile", and (42, false) gives apiUrl + "/profile/42/basic".
     */
    public static String buildProfileUrl(long uid, boolean loadFull) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerHosts.apiUrl).append("/profile");
        if (uid > 0) {
            sb.append("/" + uid);
        }
        if (!loadFull) {
            sb.append("/basic");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Long groupId = -1L;
        // With groupId at -1 no groupId is added, so no "?" is appended.
        if (groupId > 0) {
            params.put("groupId", groupId.toString());
        }
        if (params.size() > 0) {
            sb.append("?").append(HttpHelper.buildQuery(params));
        }
        return sb.toString();
    }

    /**
     * 主要是聊天界面打开对方的 Profile，有别于朋友系统
     * @param context
     * @param uid
     * @return
     */
    public static Response loadProfileFromChat(Context context, long uid) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            // The "?" is written before the query and from=chat is always present, so the URL is
            // apiUrl + "/profile/<uid>?" followed by the encoded from parameter.
            sb.append(ServerHosts.apiUrl).append("/profile").append("/" + uid + "?");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", "chat");
            sb.append(HttpHelper.buildQuery(params));
            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * A groupId of 0 or less is left out. An empty or null chatWatermark or fid is left out.
     * The "?" is added only when at least one parameter remains.
     */
    public static Response loadProfile(Context context, long uid, long groupId, String chatWatermark, String fid) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            // uid is appended as given, so 0 gives "/profile/0" rather than the bare "/profile"
            // that buildProfileUrl makes for 0.
            sb.append(ServerHosts.apiUrl).append("/profile/").append(uid);
            HashMap<String, String> params = new HashMap<String, String>();
            if (groupId > 0) {
                params.put("groupId", String.valueOf(groupId));
            }
            // chatWatermark is sent under the name "ts" and fid under the name "key".
            if (!TextUtils.isEmpty(chatWatermark)) {
                params.put("ts", chatWatermark);
            }
            if (!TextUtils.isEmpty(fid)) {
                params.put("key", fid);
            }
            // Example: uid 7, groupId 3, chatWatermark null and fid "" leave only groupId, giving
            // apiUrl + "/profile/7?" plus the encoded groupId=3. When several parameters remain,
            // their order follows HashMap iteration.
            if (params.size() > 0) {
                sb.append("?").append(HttpHelper.buildQuery(params));
            }
            JsonObject json = HttpHelper.doGetWithCache(context, sb.toString());
            resp.update(json);
            // When uid is 0 the reply is passed to cacheUser, which may replace the current user
            // held by BaseApplication; other uids never touch it.
            if (uid == 0) {
                cacheUser(json);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Stores the "data" member as the current user, but only when getStatus reports 0. Any
     * exception while parsing is swallowed, and the current user is then left as it was.
     */
    private static void cacheUser(JsonObject json) {
        if (HttpHelper.getStatus(json) == 0) {
            try {
                Gson gson = new Gson();
                // json.get returns null when there is no "data" member, and Gson returns null for
                // a null element. The check below keeps that from clearing the current user.
                User selfUser = gson.fromJson(json.get("data"),
                        User.class);
                if (selfUser != null) {
                    BaseApplication.setCurrentUser(selfUser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static Response fetchProfile(Context context, long uid) {
        final Response resp = new Response(-1);
        try {
            // loadFull false selects the "/basic" form, and a uid of 0 or less gives apiUrl +
            // "/profile/basic". Unlike fetchSelfProfile, this reply is never passed to cacheUser.
            String url = buildProfileUrl(uid, false);
            resp.update(HttpHelper.doGetWithCache(context, url));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public static Response fetchProfiles(Context context, List<Long> uids) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            // The "?" is added even for an empty list, which yields apiUrl + "/profiles?" with no
            // parameters. uids must not be null: the NullPointerException from isEmpty is not
            // among the caught exceptions.
            sb.append(ServerHosts.apiUrl).append("/profiles?");
            if (!uids.isEmpty()) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Ids are joined with commas, so [3, 8] becomes "3,8", and sent as the single
                // "uids" parameter.
                params.put("uids", org.apache.commons.lang.StringUtils.join(uids.toArray(), ","));
                sb.append(HttpHelper.buildQuery(params));
            }
            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }


    /**
     * 用于上传头像用，以 multipart 方式 PUT 图片文件
     * @param context
     * @param filepath
     * @return
     */
    public static Response uploadAvatar(Context context, String filepath) {
        final Response resp = new Response(-1);

        try {
            // The file goes out as a multipart part named "file". A null filepath makes the File
            // constructor throw NullPointerException, which the last catch turns into the -1
            // Response with nothing sent.
            MultipartEntity multiPart = new MultipartEntity();
            multiPart.addPart("file", new FileBody(new File(filepath)));

            StringBuilder sb = new StringBuilder();
            // Uploads use ServerHosts.uploadUrl, not apiUrl.
            sb.append(ServerHosts.uploadUrl).append("/profile/info/avatar");
            String url = sb.toString();

            HttpPut put = new HttpPut(url);
            // The URL is logged at error level and the reply at debug level.
            LogUtils.logError("doPut", "url: " + url);
            put.setEntity(multiPart);
            // The PUT is built here and run through HttpHelper.execute so that the multipart
            // entity set above is the request body. The third argument is null, while
            // removeUserTag passes its form pairs there.
            JsonObject json = HttpHelper.execute(context, put, null, false);
            LogUtils.logDebug("doPut", "result: " + json);
            resp.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 用于更新当前用户的个人签名
     * @param context
     * @param desc
     * @return
     */
    public static Response updateIntro(Context context, String desc) {
        final Response resp = new Response(-1);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // desc is the only form field, sent as "intro". A NullPointerException raised while
            // sending is caught like the other failures and leaves the -1 Response.
            nvps.add(new BasicNameValuePair("intro", desc));
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/info/intro");
            resp.update(HttpHelper.doPutForm(context, sb.toString(), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 用于更新当前用户的标签列表，此方法与 {@link #addUserTag(Context, long, String)} 区别在于，此方法是覆盖式更新
     * <p>而 {@link #addUserTag(Context, long, String)} 是附加式更新
     * @param context
     * @param tags
     * @return
     */
    public static Response updateTags(Context context, ArrayList<Tag> tags) {
        final Response resp = new Response(-1);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            String jointedTags;
            // Tag names are joined into one string before sending. A null tags list fails in
            // joinTagNames with NullPointerException, which the last catch turns into the -1
            // Response.
            jointedTags = joinTagNames(tags);
            nvps.add(new BasicNameValuePair("tags", jointedTags));
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/info/tags");
            resp.update(HttpHelper.doPutForm(context, sb.toString(), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    // 标签名之间以 0x1f 分隔
    private static String joinTagNames(ArrayList<Tag> tags) {
        // An empty list yields "", so the "tags" field is still sent, with an empty value.
        if (tags.size() == 0) {
            return "";
        }

        // The first name seeds the builder, so separators fall only between names; for names a, b
        // and c the result is a, 0x1f, b, 0x1f, c. A null first name makes the StringBuilder
        // constructor throw NullPointerException, while a later null name is appended as the text
        // "null".
        StringBuilder sb = new StringBuilder(tags.get(0).getName());
        for (int i = 1; i < tags.size(); i++) {
            sb.append((char)0x1f).append(tags.get(i).getName());
        }

        return sb.toString();
    }

    /**
     * 用于更新当前用户的标签列表
     * @param context
     * @param rawTags 需要更新的标签字符串，标签名之间以 0x1f 分隔
     * @return
     */
    public static Response updateTagsRaw(Context context, String rawTags) {
        final Response resp = new Response(-1);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // rawTags is sent as given, with no joining. Unlike updateTags, this is a POST form
            // rather than a PUT, on the same "/profile/info/tags" path.
            nvps.add(new BasicNameValuePair("tags", rawTags));
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/info/tags");
            resp.update(HttpHelper.doPostForm(context, sb.toString(), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 用于删除当前用户的指定标签
     * @param context
     * @param jointedTagNames 需要删除的标签字符串
     * @return
     */
    public static Response removeOwnTags(Context context, String jointedTagNames) {
        // Sends a DELETE with jointedTagNames as the "tags" query parameter and no body.
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/info/tags?");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tags", jointedTagNames);
            sb.append(HttpHelper.buildQuery(params));
            resp.update(HttpHelper.doDelete(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public static Response loadTagCandidates(Context context, boolean excludeApt, boolean excludeNextQueryTime) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/tags?");
            HashMap<String, String> params = new HashMap<String, String>();
            // Each exclusion flag is sent as "1" or "0", and exIgn is always "1" with no argument
            // to change it. Example: (true, false) sends exApt=1, exNor=0 and exIgn=1, in HashMap
            // iteration order.
            params.put("exApt", excludeApt ? "1" : "0");
            params.put("exNor", excludeNextQueryTime ? "1" : "0");
            params.put("exIgn", "1");
            sb.append(HttpHelper.buildQuery(params));
            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public static Response loadUserTags(Context context, long uid) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            // This is the same URL that buildTagsUrl(uid) makes, read through the cache-aware GET.
            sb.append(ServerHosts.apiUrl).append("/profile/").append(uid).append("/tags");
            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 用于为指定用户添加标签的响应，此方法与 {@link #updateUserTags(Context, long, ArrayList)} 区别在于，此方法是附加式更新
     * <p>而 {@link #updateUserTags(Context, long, ArrayList)} 是覆盖式更新
     * @param context
     * @param uid 用户ID
     * @param jointedTagNames 需要添加的标签字符串，标签名之间以 0x1f 分隔
     * @return
     */
    public static Response addUserTag(Context context, long uid, String jointedTagNames) {
        final Response resp = new Response(-1);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("tags", jointedTagNames));
            // Uses the same URL as updateUserTags but sends a POST where that method sends a PUT.
            // Unlike updateUserTags, a NullPointerException is not caught here.
            resp.update(HttpHelper.doPostForm(context, buildTagsUrl(uid), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }



    public static Response updateUserTags(Context context, long uid, ArrayList<Tag> tags) {
        final Response resp = new Response(-1);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            String jointedTags;
            // Names are joined with the 0x1f separator, so an empty list sends an empty "tags"
            // value. The NullPointerException from a null list is caught below.
            jointedTags = joinTagNames(tags);
            nvps.add(new BasicNameValuePair("tags", jointedTags));

            resp.update(HttpHelper.doPutForm(context, buildTagsUrl(uid), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Example: uid 42 gives apiUrl + "/profile/42/tags". The uid is appended as given, so 0 and
     * negative ids are not filtered out.
     */
    private static String buildTagsUrl(long uid) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerHosts.apiUrl).append("/profile/").append(uid).append("/tags");
        return sb.toString();
    }

    /**
     * 用于删除用户指定标签的响应
     * @param context
     * @param uid
     * @param jointedTagNames 需要删除的标签字符串，标签名之间以 0x1f 分隔
     * @return
     */
    public static Response removeUserTag(Context context, long uid, String jointedTagNames) {
        final Response resp = new Response(-1);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The same tag string is sent twice: as a form pair in the request body and as the
            // "tags" query parameter.
            nvps.add(new BasicNameValuePair("tags", jointedTagNames));

            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/").append(uid)
                    .append("/tags?");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tags", jointedTagNames);
            sb.append(HttpHelper.buildQuery(params));
            String url = sb.toString();

            // A request with an entity is needed here, and Apache's plain HttpDelete cannot carry
            // one. The entity is filled with the pairs encoded as UTF-8 URL form data.
            HttpDeleteWithBody delete = new HttpDeleteWithBody(url);
            LogUtils.logError("doDelete", new StringBuilder().append("url: ")
                    .append(url).toString());
            delete.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            // The pairs are also passed to execute as its third argument. Both the URL and the
            // result are logged at error level.
            JsonObject json = HttpHelper.execute(context, delete, nvps,
                    false);
            LogUtils.logError("doDelete", new StringBuilder().append("result: ")
                    .append(json).toString());

            resp.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public static Response registerUser(Context context, String name, String currentCity,
            String industry, String mobile, int gender, String vcode) {
        // Starts at -100 rather than -1, so an exception caught before update returns -100.
        final Response resp = new Response(-100);
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("name", name));
            nvps.add(new BasicNameValuePair("gender", String.valueOf(gender)));
            nvps.add(new BasicNameValuePair("industry", industry));
            nvps.add(new BasicNameValuePair("city", currentCity));

            // The location comes from BaseApplication. If getLocation returns null, getLongitude
            // throws NullPointerException, which the last catch turns into the -100 Response with
            // nothing sent.
            BDLocation location = BaseApplication.getLocation();
            nvps.add(new BasicNameValuePair("longitude",String.valueOf(location.getLongitude())));
            nvps.add(new BasicNameValuePair("latitude",String.valueOf(location.getLatitude())));
            // Two city values go out: "city" holds the currentCity argument, and "currentCity"
            // holds BaseApplication.getCurrentCity().
            String city = BaseApplication.getCurrentCity();
            nvps.add(new BasicNameValuePair("currentCity",city));
            nvps.add(new BasicNameValuePair("mobile", mobile));
            nvps.add(new BasicNameValuePair("code", vcode));

            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/registry/info");
            resp.update(HttpHelper.doPutForm(context, sb.toString(), nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public static Response fetchRegistrationInfo(Context context, String vcode) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/registry/info");
            // Only null skips the code; an empty vcode still adds the parameter, unlike the
            // isEmpty checks in loadProfile.
            if (vcode != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("code", vcode);
                sb.append("?").append(HttpHelper.buildQuery(params));
            }
            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * reason is sent as "type" and note as "note". The report goes by POST to
     * "/profile/<id>/complain".
     */
    public static Response reportProfile(Context context, long id, String reason, String note) {
        final Response resp = new Response(-1);
        StringBuilder sb;
        try {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("type", reason));
            nvps.add(new BasicNameValuePair("note", note));
            sb = new StringBuilder().append(ServerHosts.apiUrl)
                    .append("/profile/").append(id)
                    .append("/complain");
            resp.update(HttpHelper.doPostForm(context, sb.toString(),
                    nvps));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;

    }

    public static Response verifyRegistration(Context context, String mobile, String vcode) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/registry/info");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("code", vcode);
            // Same "/registry/info" path as fetchRegistrationInfo, but mobile and code are always
            // both added, so the "?" is always present.
            sb.append("?").append(HttpHelper.buildQuery(params));

            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * 按手机号查询相关的注册用户，每次最多 5 条
     * @param context
     * @param mobile 客户端的手机号
     * @param page 作为 step 参数发送
     * @return
     */
    public static Response loadRelatedRegistrants(Context context, String mobile, int page) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/registry/related");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("limit", "5");
            // page is sent unchanged as step; no conversion to an offset happens here.
            params.put("step", Integer.toString(page));
            sb.append("?").append(HttpHelper.buildQuery(params));

            resp.update(HttpHelper.doGetWithCache(context, sb.toString()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return resp;
    }

}
