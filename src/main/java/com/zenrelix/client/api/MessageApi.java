/*
 * Wraps the message endpoints: fetching the message queue, sending plain text or chat messages
 * with an optional media file, marking messages read, and fetching notifications. Each call builds
 * a URL from ServerHosts, goes through HttpHelper, and returns a Response updated from the JSON,
 * or the one built with -1 when a caught exception occurs. getMessages and markRead take part of
 * their state from DeviceUtil and ChatEventManager at call time rather than from arguments.
 * sendText and sendMessage both rely on buildSendUrl, which picks host and query from the media
 * type.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatMessageUtils;
import com.zenrelix.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public final class MessageApi {
    
    /**
     * 获取消息队列数据
     * @param maxSeq 起始序号
     */
    static public Response getMessages(Context context, int maxSeq) {
        // maxSeq is sent as seqStart, and the ts sent with it is read fresh from
        // DeviceUtil.getLastGroupMessageTs on each call.
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();

            Map<String, String> params = new HashMap<String, String>();
            long ts = DeviceUtil.getLastGroupMessageTs();
            params.put("seqStart", String.valueOf(maxSeq));
            params.put("ts", String.valueOf(ts));
            builder.append(ServerHosts.apiUrl).append("/msg/list?").append(HttpHelper.buildQuery(params));

            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);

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
     * receiverId is fixed at "0", and buildSendUrl(null) selects the plain "/msg/send" path;
     * String.valueOf turns a null message into the text "null".
     */
    static public Response sendText(Context context, String message) {
        Response response = new Response(-1);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("receiverId", "0"));
            extra.add(new BasicNameValuePair("body", String.valueOf(message)));

            response.update(HttpHelper.doPostForm(context, buildSendUrl(null), extra));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return response;
    }

    static public Response sendMessage(Context context, ChatMessage msg) {
        Response response = new Response(-1);
        try {
            // Field mapping: contactIdRef is the receiver, attr the body text, msg the packet id,
            // and remark a JSON string from which the media type and originImage are read.
            final Long receiverId = msg.contactIdRef;
            final String content = msg.attr;
            final String packetId = msg.msg;
            final String attributes = msg.remark;
            final String type = ChatMessageUtils.getJsonField(attributes, "media");
            final String originImage = ChatMessageUtils.getJsonField(attributes, "originImage");
            final String filePath = ChatMessageUtils.getMediaPath(msg);
            boolean multipart = false;

            // BROWSER_COMPATIBLE mode with UTF-8 lets the body and attr parts carry non-ASCII
            // text; a null receiverId is written as "null" by String.valueOf.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                    Charset.forName("UTF-8"));
            reqEntity.addPart("receiverId", new StringBody(String.valueOf(receiverId)));
            reqEntity.addPart("body", new StringBody(String.valueOf(content), Charset.forName("UTF-8")));

            // packetId, originImage and attr are added only when non-empty, so the server sees
            // them only when present.
            if (!TextUtils.isEmpty(packetId)) {
                reqEntity.addPart("packetId", new StringBody(packetId));
            }

            if (!TextUtils.isEmpty(originImage)) {
                reqEntity.addPart("originImage", new StringBody(originImage));
            }

            if (!TextUtils.isEmpty(attributes)) {
                reqEntity.addPart("attr", new StringBody(attributes, Charset.forName("UTF-8")));
            }

            // The file part is attached only when a media path exists, and multipart tells
            // doPostEntity whether a file is in the entity.
            if (!TextUtils.isEmpty(filePath)) {
                reqEntity.addPart("file", new FileBody(new File(filePath)));
                multipart = true;
            }

            // The media type read from remark decides the URL, so an image message is sent to the
            // upload host.
            response.update(HttpHelper.doPostEntity(context, buildSendUrl(type), reqEntity, multipart));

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
     * A null or empty type gives apiUrl + "/msg/send" with no query; "image" switches the host to
     * uploadUrl, and any other value X keeps apiUrl, both adding media=X to the query.
     */
    private static String buildSendUrl(String type) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(type)) {
            builder.append(ServerHosts.apiUrl).append("/msg/send");
        } else {
            // images go to the upload host
            if (TextUtils.equals(type, "image")) {
                builder.append(ServerHosts.uploadUrl);
            } else {
                builder.append(ServerHosts.apiUrl);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("media", type);
            builder.append("/msg/send?").append(HttpHelper.buildQuery(params));
        }

        return builder.toString();
    }

    /**
     * 标记最大阅读数据项
     * @param sourceId 大于0时按来源标记，否则标记活动通知
     */
    static public Response markRead(Context context, long sourceId) {
        // A positive sourceId marks by source; 0 or less sends type=meetupnotice instead, and in
        // both cases maxSeq is read from ChatEventManager at call time.
        Response response = new Response(-1);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            if (sourceId > 0) {
                extra.add(new BasicNameValuePair("sourceId", String.valueOf(sourceId)));
            } else {
                extra.add(new BasicNameValuePair("type", "meetupnotice"));
            }
            final int maxSeq = ChatEventManager.getMaxSeq();
            extra.add(new BasicNameValuePair("maxSeq", Integer.toString(maxSeq)));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/msg/mark");
            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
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
     * 获取系统提醒消息
     */
    static public Response getNotifications(Context context){
        
        // Fetches "/notification" as a cached GET; unlike the other methods here, any Exception is
        // caught, so none reaches the caller.
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/notification");
            
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);
            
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
}
