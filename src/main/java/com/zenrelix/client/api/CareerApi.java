/*
 * Sends a user's career entries to the profile and registry endpoints under ServerHosts.apiUrl and
 * wraps each JSON reply in a Response. Every method follows the same path: it builds form pairs,
 * calls one HttpHelper verb, then lets Response.update read the result. Failures are printed and
 * swallowed rather than thrown. Whenever the request or the update throws, the caller gets back
 * the Response with the code it was built with.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Career;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class CareerApi {
    
    /**
     * Chooses the verb from the id. A positive id updates an existing entry with PUT to
     * /profile/career/{id}, so id 12 goes to /profile/career/12. Zero or a negative id creates an
     * entry with POST to /profile/careers/create.
     */
    public static Response saveCareer(Context ctx, Career career){
        // Stays at -1 when any exception is caught before update runs, because the catch blocks
        // only print.
        Response response = new Response(-1);
        try{
            // The five form fields here match those of registerCareer; the id travels in the URL,
            // not in the form.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("company", career.getCompany()));
            params.add(new BasicNameValuePair("department", career.getDepartment()));
            params.add(new BasicNameValuePair("title", career.getTitle()));
            params.add(new BasicNameValuePair("startYear", career.getStartYear()));
            params.add(new BasicNameValuePair("endYear", career.getEndYear()));
            
            JsonObject result = null;
            if(career.getId() > 0)
                result = HttpHelper.doPutForm(ctx, ServerHosts.apiUrl + "/profile/career/" + career.getId(), params);
            else
                result = HttpHelper.doPostForm(ctx, ServerHosts.apiUrl + "/profile/careers/create", params);
            response.update(result);
        }catch(ClientProtocolException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(GenericException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * Unlike saveCareer, this always uses PUT against the registry path whatever the id, so an id
     * of 0 is sent as /registry/career/0.
     */
    public static Response registerCareer(Context ctx, Career career){
        Response response = new Response(-1);
        try{
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("company", career.getCompany()));
            params.add(new BasicNameValuePair("department", career.getDepartment()));
            params.add(new BasicNameValuePair("title", career.getTitle()));
            params.add(new BasicNameValuePair("startYear", career.getStartYear()));
            params.add(new BasicNameValuePair("endYear", career.getEndYear()));
            
            JsonObject result = HttpHelper.doPutForm(ctx, ServerHosts.apiUrl + "/registry/career/" + career.getId(), params);
            response.update(result);
        }catch(ClientProtocolException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(GenericException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * Posts the whole list as one JSON string in the data field, to the same create endpoint that
     * saveCareer uses for single new entries; the starting code here is -2 instead of -1.
     */
    public static Response createCareers(Context ctx, ArrayList<Career> careers){
        Response response = new Response(-2);
        try{
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            JsonObject result = null;
            params.add(new BasicNameValuePair("data", new Gson().toJson(careers)));
            result = HttpHelper.doPostForm(ctx, ServerHosts.apiUrl + "/profile/careers/create", params);
            response.update(result);
        }catch(ClientProtocolException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(GenericException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * Catches only the three listed kinds, so any other runtime exception from the request or from
     * update reaches the caller instead of leaving -1.
     */
    public static Response deleteCareer(Context ctx, int careerId){
        Response response = new Response(-1);
        try{
            JsonObject result = HttpHelper.doDelete(ctx, ServerHosts.apiUrl + "/profile/career/" + careerId);
            response.update(result);
        }catch(ClientProtocolException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(GenericException e){
            e.printStackTrace();
        }
        return response;
    }
}
