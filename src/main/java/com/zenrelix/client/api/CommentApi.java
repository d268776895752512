/*
 * Sends comment operations for one meetup: publishing and deleting go as form POSTs, while listing
 * goes through the caching GET helper. Each method wraps the JSON reply in a Response created with
 * -1. Because Exception is caught last, that Response is returned for any exception thrown inside
 * the try, including a null comment passed to publishComment.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Comment;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class CommentApi {

    public static Response publishComment(Context context,
            Comment comment) {
        Response response = new Response(-1);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("meetupId", String
                    .valueOf(comment.getMeetupId())));
            params.add(new BasicNameValuePair("body", comment.getBody()));
            // A replyTo of 0 marks a top-level comment, and the field is left out. A non-zero id
            // such as 815 is posted as replyTo=815.
            if (comment.getReplyTo() != 0) {
                params.add(new BasicNameValuePair("replyTo", String
                        .valueOf(comment.getReplyTo())));
            }
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/meetup/comment/publish");

            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
            response.update(responseBody);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // This final catch takes any Exception, such as a NullPointerException from reading a
            // null comment. The narrower catches above must stay before it, because Java rejects a
            // subclass catch placed after its superclass.
            e.printStackTrace();
        }
        return response;
    }

    public static Response loadComments(Context context,
            long meetupId) {
        Response response = new Response(-1);

        try {
            StringBuilder url = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("meetupId", String.valueOf(meetupId));
            // Only the first page is requested; the method has no parameter for later pages.
            params.put("page", "1");
            url.append(ServerHosts.apiUrl).append("/meetup/comment/get?")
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static Response deleteComment(Context context,
            long commentId, long meetupId) {
        Response response = new Response(-1);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The delete form carries the meetup id alongside the comment's own id, so callers
            // must supply both.
            params.add(new BasicNameValuePair("meetupId", String
                    .valueOf(meetupId)));
            params.add(new BasicNameValuePair("id", String.valueOf(commentId)));
            StringBuilder url = new StringBuilder();
            url.append(ServerHosts.apiUrl).append("/meetup/comment/delete");

            JsonObject responseBody = HttpHelper.doPostForm(context, url.toString(), params);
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
}
