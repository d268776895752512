/*
 * Creates, changes, bulk-creates and deletes the education entries of a user's profile through
 * static calls. Each call turns an Education into form pairs, sends them with HttpHelper and
 * copies the JSON reply into a Response. Every caught exception is printed and the Response is
 * still returned, so a request that throws keeps the constructor status. saveEducation picks PUT
 * or POST from the entry's id, while updateEducation always sends PUT, to a different base path.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Education;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class EducationApi
{
    /**
     * For id 12 the PUT goes to .../profile/education/12; an id of 0 or less posts to
     * /profile/educations/create instead.
     */
    public static Response saveEducation(final Context context,
            final Education education)
    {
        final Response response = new Response(-1);
        try
        {
            // The same five fields are sent for create and update. degree is converted to its
            // decimal string, and the years are passed through as the strings the entity holds.
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("school", education.getSchool()));
            nvps.add(new BasicNameValuePair("major", education.getMajor()));
            nvps.add(new BasicNameValuePair("degree", String.valueOf(education.getDegree())));
            nvps.add(new BasicNameValuePair("startYear", education.getStartYear()));
            nvps.add(new BasicNameValuePair("endYear", education.getEndYear()));

            JsonObject result;
            if(education.getId() > 0){
              final int id = education.getId();
              final StringBuilder sb = new StringBuilder();
              sb.append(ServerHosts.apiUrl).append("/profile/education/").append(id);
              result = HttpHelper.doPutForm(context, sb.toString(), nvps);
            } else {
              final StringBuilder sb = new StringBuilder();
              sb.append(ServerHosts.apiUrl).append("/profile/educations/create");
              result = HttpHelper.doPostForm(context, sb.toString(), nvps);
            } 

            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}
        catch (Exception e) {e.printStackTrace();}

        return response;
    } // saveEducation

    /**
     * Always PUTs by id, even when it is 0 or negative. The path is /registry/education/, not the
     * /profile/education/ path that saveEducation and deleteEducation use.
     */
    public static Response updateEducation(final Context context,
            final Education education)
    {
        final Response response = new Response(-1);
        try
        {
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("school", education.getSchool()));
            nvps.add(new BasicNameValuePair("major", education.getMajor()));
            nvps.add(new BasicNameValuePair("degree", String.valueOf(education.getDegree())));
            nvps.add(new BasicNameValuePair("startYear", education.getStartYear()));
            nvps.add(new BasicNameValuePair("endYear", education.getEndYear()));

            final int id = education.getId();
            final StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/registry/education/").append(id);
            final JsonObject result;
            result = HttpHelper.doPutForm(context, sb.toString(), nvps);

            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}
        catch (Exception e) {e.printStackTrace();}

        return response;
    } // updateEducation

    /**
     * Sends the list as one JSON array in a data field to the create path that saveEducation uses
     * for single entries. The initial status here is -2, not -1.
     */
    public static Response createEducations(Context context,
            ArrayList<Education> list)
    {
        final Response response = new Response(-2);
        try
        {
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            nvps.add(new BasicNameValuePair("data", gson.toJson(list)));
            // The URL is built after the data pair, but the request uses the same create path as
            // saveEducation.
            StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/educations/create");

            JsonObject result;

            result = HttpHelper.doPostForm(context, sb.toString(), nvps);

            response.update(result);
        }
        catch (ClientProtocolException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
        catch (GenericException e) { e.printStackTrace(); }
        catch (Exception e) { e.printStackTrace(); }

        return response;
    }

    /**
     * Sends DELETE to /profile/education/{id}. Only checked exceptions are caught, so unchecked
     * ones reach the caller, unlike in the other calls here.
     */
    public static Response deleteEducation(final Context context,
            final int id)
    {
        final Response response = new Response(-1);
        try
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/profile/education/").append(id);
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
