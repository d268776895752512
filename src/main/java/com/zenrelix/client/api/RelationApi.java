/*
 * Reads and changes relations between users through static calls to the relation endpoints.
 * Contacts are resolved either from the local ContactDao or from profile data fetched through
 * ProfileApi. Most calls build a URL from ServerHosts.apiUrl, post form pairs or send a cached GET
 * through HttpHelper, copy the JSON reply into a Response and print checked exceptions.
 * uploadContactsForMatch works differently: it packs phone contacts into a gzip-compressed,
 * tab-separated text, posts it as multipart to the upload host, and lets exceptions and unexpected
 * statuses reach the caller.
 */
package com.zenrelix.client.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.db.PhoneContact;
import com.zenrelix.db.RelationStatus;
import com.zenrelix.exception.GenericException;
import com.zenrelix.exception.InvalidDataException;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.GzipUtil;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public final class RelationApi
{
    /**
     * Looks in the local store first: a contact already in ContactDao is returned without a
     * request. Otherwise the profile is fetched and, on status 0, parsed and saved, so the next
     * call finds it locally. Returns null when the fetch fails or when parsing throws before
     * contact is assigned.
     */
    public static Contact getContact(Context context, long userId)
    {
        Contact contact;
        ContactDao contactDao;
        contactDao = BaseApplication.getDaoSession().contactDao;
        contact = contactDao.load(userId);
        if (null == contact)
        {
            Response response = ProfileApi.fetchProfile(context, userId);
            if (response.getNegativeStatus() == 0)
            {
                try
                {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    contact = gson.fromJson(response.getData(), Contact.class);
                    // Profiles fetched here are saved with a status one below RelationStatus.MIN;
                    // insertOrReplace then stores the row or overwrites an existing one with this
                    // id.
                    contact.setRelationStatus(RelationStatus.MIN - 1);
                    contactDao.insertOrReplace(contact);
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }
        return contact;
    } // getContact

    /**
     * idStart is always sent, even when the stored maximum is 0, together with v=2. With readAll
     * the query also carries markRead=1.
     */
    public static Response fetchRelations(Context context, boolean readAll)
    {
        final Response response = new Response(-2);
        try
        {
            long maxId = DeviceUtil.getMaxRelationId();
            final StringBuilder sb = new StringBuilder();
            Map<String,String> params = new HashMap<String, String>();
            params.put("v", "2");
            params.put("idStart", String.valueOf(maxId));
            if (readAll)
                params.put("markRead", "1");
            sb.append(ServerHosts.apiUrl).append("/relation/list?").append(HttpHelper.buildQuery(params));

            final JsonObject result;
            result = HttpHelper.doGetWithCache(context, sb.toString());

            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    } // fetchRelations

    /**
     * The reply data is a JSON object keyed by strings; only its values are returned and the keys
     * are dropped. A failed fetch or a parse error yields an empty immutable set rather than null.
     */
    public static Collection<Contact> getContactsByIds(Context context,
            List<Long> userIds)
    {
        Collection<Contact> contacts;
        final Response response;
        response = ProfileApi.fetchProfiles(context, userIds);
        if (response.getNegativeStatus() == 0)
        {
            try
            {
                final Map<String, Contact> map;
                final Type type = new ContactMapType().getType();
                // The cast is unchecked; it relies on ContactMapType describing HashMap<String,
                // Contact>.
                map = (Map<String, Contact>) JsonEngine.parseJson(response.getData(), type);
                contacts = map.values();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                contacts = Collections.emptySet();
            }
        }
        else
        {
            contacts = Collections.emptySet();
        }
        return contacts;
    } // getContactsByIds

    /**
     * Each contact becomes one line: key, update time and name, each followed by a tab, then its
     * numbers. The numbers are joined by U+001F, with a tab after the last, and the line ends in a
     * newline. Each deleted contact is a line holding only its key. For mobiles ["111","222"] the
     * tail is 111, U+001F, 222, tab. The format has no escaping, so it depends on values without
     * tab, newline or U+001F.
     */
    public static Response uploadContactsForMatch(Context context,
            Collection<PhoneContact> contacts,
            Collection<PhoneContact> deletedContacts, int dirtyDetection)
            throws ClientProtocolException, IOException, GenericException, JSONException, InvalidDataException
    {
        final Response response = new Response(-2);
        StringBuilder sb = new StringBuilder();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type type = new StringListType().getType();
        final byte[] gzipData;
        ArrayList<String> mobiles;
        String matchUrl;
        JsonObject result;

        for (final PhoneContact phone : contacts)
        {
            sb.append(phone.getKey()).append("\t");
            sb.append(phone.updateTime).append("\t");
            sb.append(phone.getName()).append("\t");
            // phone.mobiles must be a non-null JSON string array. An empty array writes no number
            // field, so the line ends right after the name's tab.
            mobiles = gson.fromJson(phone.mobiles, type);
            for (int i = 0; i < mobiles.size(); ++i){
                if (i == mobiles.size() - 1) {
                    sb.append(mobiles.get(i)).append("\t");
                } else {
                    // U+1F
                    sb.append(mobiles.get(i)).append((char)(0x1f));
                }
            }
            sb.append("\n");
        }
        for (final PhoneContact phone : deletedContacts)
            sb.append(phone.getKey()).append("\n");
        // The whole text is gzip-compressed and sent as a byte part named data. The text parts are
        // auto, fixed to false, and init, carrying dirtyDetection as a decimal string.
        gzipData = GzipUtil.gzipCompress(sb.toString());
        MultipartEntity entity;
        entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
        entity.addPart("data", new ByteArrayBody(gzipData, "data"));
        // If building a StringBody throws, the error is printed and the POST goes out without the
        // text parts not yet added.
        try
        {
            StringBody part;
            part = new StringBody(Boolean.toString(false));
            entity.addPart("auto", part);
            part = new StringBody(Integer.toString(dirtyDetection));
            entity.addPart("init", part);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerHosts.uploadUrl)
                .append("/contacts/match?v=2");
        matchUrl = urlBuilder.toString();
        HttpPost post = new HttpPost(matchUrl);
        LogUtils.logError("uploadFile", "url: " + matchUrl);

        post.setEntity(entity);
        result = HttpHelper.execute(context, post, null, true);
        LogUtils.logInfo("uploadFile", "result: " + result);
        int statusCode = HttpHelper.getStatus(result);
        // Statuses 0 and -1 are both accepted and copied into the Response. Any other status is
        // thrown as InvalidDataException with the reply's message, so callers must handle it.
        if (statusCode != 0 && statusCode != -1)
        {
            throw new InvalidDataException(statusCode,
                    HttpHelper.getMessageText(result));
        }

        response.update(result);
        return response;
    } // uploadContactsForMatch

    /**
     * Posts the target id as a decimal string and the note as given to /relation/apply.
     */
    public static Response applyRelation(final Context context,
            final long targetUserId, final String note)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            JsonObject result;

            nvps.add(new BasicNameValuePair("targetId",
                    String.valueOf(targetUserId)));
            nvps.add(new BasicNameValuePair("note", note));
            sb.append(ServerHosts.apiUrl).append("/relation/apply");

            result = HttpHelper.doPostForm(context, sb.toString(), nvps);

            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    }

    /**
     * Takes an Activity and passes it to HttpHelper where the other calls pass a Context. A null
     * targetUserId goes through String.valueOf and is sent as the text null.
     */
    public static Response acceptRelation(final Activity activity,
            final Long targetUserId)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            JsonObject result;

            nvps.add(new BasicNameValuePair("targetId",
                    String.valueOf(targetUserId)));
            sb.append(ServerHosts.apiUrl).append("/relation/accept");

            result = HttpHelper.doPostForm(activity, sb.toString(), nvps);

            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    }

    /**
     * Status 1 selects /relation/reject; null or any other value selects /relation/delete. For
     * example, status 2 posts to .../relation/delete.
     */
    public static Response rejectOrDeleteRelation(final Context context,
            final Long targetUserId, final Integer status)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            nvps.add(new BasicNameValuePair("targetId",
                    String.valueOf(targetUserId)));

            JsonObject result;
            String method;
            if (status != null && status.intValue() == 1)
                method = "/reject";
            else
                method = "/delete";
            sb.append(ServerHosts.apiUrl).append("/relation").append(method);

            result = HttpHelper.doPostForm(context, sb.toString(), nvps);

            response.update(result);
        }

        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    } // rejectOrDeleteRelation

    /**
     * Sends the same request as rejectOrDeleteRelation with status 1.
     */
    public static Response rejectRelation(Context context, Long targetUserId)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            nvps.add(new BasicNameValuePair("targetId",
                    String.valueOf(targetUserId)));

            JsonObject result;
            sb.append(ServerHosts.apiUrl).append("/relation/reject");

            result = HttpHelper.doPostForm(context, sb.toString(), nvps);

            response.update(result);
        }

        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    } // rejectRelation

    /**
     * Posts targetId to /relation/block; as in the other relation calls, only checked exceptions
     * are caught and printed.
     */
    public static Response blockRelation(Context context, Long targetUserId)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            nvps.add(new BasicNameValuePair("targetId",
                    String.valueOf(targetUserId)));

            JsonObject result;
            sb.append(ServerHosts.apiUrl).append("/relation/block");

            result = HttpHelper.doPostForm(context, sb.toString(), nvps);

            response.update(result);
        }

        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    } // blockRelation
} // class RelationApi
