/*
 * Creates, updates, lists and deletes a user's contact entries on the profile endpoints, one
 * static call each. Each call builds a URL from ServerHosts.apiUrl, sends form pairs or JSON
 * through HttpHelper, and copies the JSON reply into a Response. When a request throws, the
 * Response keeps its constructor status. saveContact chooses between updating an existing entry
 * and creating a new one by its id. createContacts posts a whole list to the same create URL in
 * one request.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.ContactInfo;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class ContactApi
{
    /**
     * An id above 0 means the entry exists on the server and is updated with PUT; 0 or a negative
     * id creates it by POST. For example, id 7 sends PUT to .../profile/contact/7.
     */
    public static Response saveContact(final Context context,
            final ContactInfo contactInfo)
    {
        final Response response = new Response(-1);
        try
        {
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("title", contactInfo.getTitle()));
            nvps.add(new BasicNameValuePair("value", contactInfo.getValue()));
            // type is sent as its decimal string, alongside title and value as given.
            nvps.add(new BasicNameValuePair("type", String.valueOf(contactInfo.getType())));

            JsonObject result;

            if(contactInfo.getId() > 0){
              final int id = contactInfo.getId();
              final StringBuilder sb = new StringBuilder();
              sb.append(ServerHosts.apiUrl).append("/profile/contact/").append(id);
              result = HttpHelper.doPutForm(context, sb.toString(), nvps);
            } else {
              result = HttpHelper.doPostForm(context, createContactUrl(), nvps);
            } 

            response.update(result);

        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}
        catch (Exception e) {e.printStackTrace();}

        return response;
    } // saveContact

    /**
     * Shared by saveContact and createContacts, so single and bulk creation post to the same path.
     */
    private static String createContactUrl(){
      final StringBuilder sb = new StringBuilder();
      sb.append(ServerHosts.apiUrl).append("/profile/contacts/create");
      return sb.toString();
    }

    /**
     * Serializes the whole list with Gson into one data field, so the server receives a JSON array
     * instead of the separate title, value and type fields saveContact sends. A request that
     * throws leaves the status at -1000.
     */
    public static Response createContacts(Context context,
            List<ContactInfo> list)
    {
        final Response response = new Response(-1000);
        try
        {
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            nvps.add(new BasicNameValuePair("data", gson.toJson(list)));

            JsonObject result;
            result = HttpHelper.doPostForm(context, createContactUrl(), nvps);
            response.update(result);
        }
        catch (ClientProtocolException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
        catch (GenericException e) { e.printStackTrace(); }
        catch (Exception e) { e.printStackTrace(); }

        return response;
    }

    /**
     * Read through HttpHelper's cached GET; every exception, checked or not, is printed and the
     * Response returned.
     */
    public static Response fetchContacts(final Context context)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/contacts");

            final JsonObject result;
            result = HttpHelper.doGetWithCache(context, sb.toString());
            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}
        catch (Exception e) {e.printStackTrace();}

        return response;
    } // fetchContacts

    /**
     * Sends DELETE to /profile/contact/{id}. Only checked exceptions are caught here, so an
     * unchecked one reaches the caller, unlike in the other calls of this class.
     */
    public static Response deleteContact(final Context context,
            final int id)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl)
                    .append("/profile/contact/").append(id);

            final JsonObject result;
            result = HttpHelper.doDelete(context, sb.toString());
            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    }
}
