/*
 * Builds REST URLs for group operations and hands each one to HttpHelper: cached GETs for reads,
 * form or multipart POSTs, and PUTs and DELETEs for changes. Most paths start at
 * ServerHosts.apiUrl; image messages go to ServerHosts.uploadUrl instead. Each method creates a
 * Response with a default code before the request: -1 for the GET and POST calls, -2 for the PUT
 * and DELETE calls. If a ClientProtocolException, IOException or GenericException is thrown, it is
 * printed and swallowed, update is never reached, and the caller gets that default code back.
 * Other runtime exceptions are not caught.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.ChatMessageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public final class GroupApi {
	/**
	 * Sends a cached GET to /group/{groupId}, for example /group/42. groupId is unboxed with
	 * longValue, so it must not be null.
	 */
	public static Response getGroup(Context context, Long groupId) {
		Response response = new Response(-1);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl)
				.append("/group/").append(groupId.longValue());
			response.update(HttpHelper.doGetWithCache(context, url.toString()));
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
	 * Joins the ids with commas into one gids query parameter, so [3, 7] becomes gids=3,7 before
	 * HttpHelper.buildQuery formats it. The request is a cached GET on /groups.
	 */
	public static Response getGroups(Context context, ArrayList<Long> groupIds) {
		Response res = new Response(-1);
		try {
			StringBuilder url = new StringBuilder();
			HashMap<String, String> map = new HashMap();
			map.put("gids", org.apache.commons.lang.StringUtils.join(groupIds.toArray(), ","));
			url.append(ServerHosts.apiUrl).append("/groups?")
				.append(HttpHelper.buildQuery(map));
			res.update(HttpHelper.doGetWithCache(context, url.toString()));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GenericException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Reads the message fields as they are stored: attr is the body, msg is the packet id, remark
	 * is a JSON attribute string that also supplies media and originImage, and fk1 is the group
	 * id. It then posts all of these as one multipart entity.
	 */
	public static Response sendMessage(Context context, ChatMessage msg, int maxSeq) {
		Response res = new Response(-1);
		try {
			String body = msg.attr;
			String packetId = msg.msg;
			String attr = msg.remark;
			String media = ChatMessageUtils.getJsonField(attr, "media");
			String originImage = ChatMessageUtils.getJsonField(attr, "originImage");
			Long groupId = msg.fk1;
			String file = ChatMessageUtils.getMediaPath(msg);
			boolean haveFile = false;
			
			Charset utf8 = Charset.forName("UTF-8");
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, utf8);
			// Only the body and attr parts are given an explicit UTF-8 charset. The packetId,
			// originImage and maxSeq parts use StringBody's default charset.
			entity.addPart("body", new StringBody(String.valueOf(body), utf8));
			entity.addPart("packetId", new StringBody(packetId));
			if (!TextUtils.isEmpty(originImage)) {
				entity.addPart("originImage", new StringBody(originImage));
			}
			if (!TextUtils.isEmpty(attr)) {
				entity.addPart("attr", new StringBody(attr, utf8));
			}
			// maxSeq is only sent when it is positive, so 0 or a negative value leaves the part
			// out.
			if (maxSeq > 0) {
				entity.addPart("maxSeq", new StringBody(Integer.toString(maxSeq)));
			}
			if (!TextUtils.isEmpty(file)) {
				entity.addPart("file", new FileBody(new File(file)));
				// haveFile tells doPostEntity that the entity carries a file part. It is true only
				// when ChatMessageUtils found a non-empty media path.
				haveFile = true;
			}
			
			StringBuilder url = new StringBuilder();
			// Chooses the target from media. "image" posts to uploadUrl +
			// /group/{id}/message?media=image. Any other non-empty media uses apiUrl with the same
			// path and query. An empty media posts to apiUrl /group/{id}/message with no query.
			if (!TextUtils.isEmpty(media)) {
				if (TextUtils.equals(media, "image")) {
					url.append(ServerHosts.uploadUrl);
				} else {
					url.append(ServerHosts.apiUrl);
				}
				HashMap<String, String> map = new HashMap();
				map.put("media", media);
				
				url.append("/group/").append(groupId.longValue()).append("/message?")
					.append(HttpHelper.buildQuery(map));
			} else {
				url.append(ServerHosts.apiUrl)
					.append("/group/").append(groupId.longValue()).append("/message");
			}
			res.update(HttpHelper.doPostEntity(context, url.toString(), entity, haveFile));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GenericException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * minSeq is always in the query, while maxSeq is added only when it is positive. For example,
	 * minSeq 10 with maxSeq 0 sends only minSeq=10, and minSeq 10 with maxSeq 25 sends both.
	 */
	public static Response getMessages(Context context, long groupId, int minSeq, int maxSeq) {
		Response response = new Response(-1);
		try {
			StringBuilder url = new StringBuilder();
			HashMap<String, String> map = new HashMap();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId).append("/messages?");
			map.put("minSeq", String.valueOf(minSeq));
			if (maxSeq > 0) {
				map.put("maxSeq", String.valueOf(maxSeq));
			}
			url.append(HttpHelper.buildQuery(map));
			response.update(HttpHelper.doGetWithCache(context, url.toString()));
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
	 * Sends a cached GET to /group/{groupId}/members.
	 */
	public static Response getMembers(Context context, long groupId) {
		Response response = new Response(-1);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId)
				.append("/members");
			response.update(HttpHelper.doGetWithCache(context, url.toString()));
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
	 * Sends notify as a form field in a PUT to /group/{groupId}/notify.
	 */
	public static Response setNotify(Context context, long groupId, int notify) {
		Response response = new Response(-2);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("notify", String.valueOf(notify)));
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId).append("/notify");
			response.update(HttpHelper.doPutForm(context, url.toString(), params));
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
	 * Sends a PUT with no body to /group/{groupId}/member/{memberId}/forbid. recoverMember below
	 * uses the same shape with /recover.
	 */
	public static Response forbidMember(Context context, long groupId, long memberId) {
		Response response = new Response(-2);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId).append("/member/")
				.append(memberId).append("/forbid");
			response.update(HttpHelper.doPut(context, url.toString()));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GenericException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public static Response recoverMember(Context context, long groupId, long memberId) {
		Response response = new Response(-2);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId).append("/member/")
				.append(memberId).append("/recover");
			response.update(HttpHelper.doPut(context, url.toString()));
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
	 * Sends a DELETE to /group/{groupId}.
	 */
	public static Response deleteGroup(Context context, long groupId) {
		Response response = new Response(-2);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId);
			response.update(HttpHelper.doDelete(context, url.toString()));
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
	 * The group id goes both into the path and into an "id" form field, and maxSeq is always sent
	 * here, even when it is 0. groupId must be non-null for longValue.
	 */
	public static Response markRead(Context context, Long groupId, int maxSeq) {
		Response res = new Response(-1);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", String.valueOf(groupId)));
			params.add(new BasicNameValuePair("maxSeq", Integer.toString(maxSeq)));
			
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId.longValue()).append("/mark");
			res.update(HttpHelper.doPostForm(context, url.toString(), params));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GenericException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static Response setNotice(Context context, long groupId, String notice) {
		Response response = new Response(-2);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("notice", notice));
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId).append("/notice");
			response.update(HttpHelper.doPutForm(context, url.toString(), params));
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
	 * uids is a single Long, sent as its decimal string. uids.toString throws on null, and that
	 * exception is not one of the caught kinds.
	 */
	public static Response createGroup(Context ctx, String name, Long uids) {
		Response res = new Response(-1);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("uids", uids.toString()));
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group");
			res.update(HttpHelper.doPostForm(ctx, url.toString(), params));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GenericException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Sends a POST with no form body to /group/{groupId}/member/{uid}.
	 */
	public static Response getMember(Context ctx, Long groupId, Long uid) {
		Response res = new Response(-1);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(groupId)
				.append("/member/").append(uid);
			res.update(HttpHelper.doPost(ctx, url.toString()));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GenericException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Sends the new name as a form field in a PUT to /group/{gid}/name.
	 */
	public static Response setGroupName(Context context, long gid, String name) {
		Response response = new Response(-2);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", name));
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/group/").append(gid).append("/name");
			response.update(HttpHelper.doPutForm(context, url.toString(), params));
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
