/*
 * Builds GET URLs for business search and region lookup under the API host, sends them through the
 * caching GET helper, and folds the JSON body into a Response. Each method creates its Response
 * with a preset code and returns it even when a protocol, IO or GenericException is caught, so
 * callers must check the status rather than wait for an exception.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public final class BusinessApi {

    public static Response searchBusiness(Context context, String query,
            String city, double latitude, double longitude, String type) {
        // If a step before update throws one of the caught exceptions, this -3 object is returned
        // as built.
        Response response = new Response(-3);

        try {
            StringBuilder url = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            url.append(ServerHosts.apiUrl).append("/meetup/business/search?");
            params.put("keyword", query);
            // Coordinates are sent only when at least one lies more than 0.01 from zero. For
            // example, latitude 0.004 with longitude 0 sends neither, while latitude 31.2 sends
            // both. A position at or near (0,0) therefore leaves only keyword, city and type to
            // narrow the search.
            if (Math.abs(latitude) > 0.01 || Math.abs(longitude) > 0.01) {
                params.put("latitude", String.valueOf(latitude));
                params.put("longitude", String.valueOf(longitude));
            }
            params.put("city", city);
            params.put("type", type);
            url.append(HttpHelper.buildQuery(params));

            JsonObject responseBody = HttpHelper.doGetWithCache(context, url
                    .toString());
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
     * Same request shape as searchBusiness, with city as the only query parameter.
     */
    public static Response regionBusiness(Context context, String city) {
        Response response = new Response(-3);

        try {
            StringBuilder url = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("city", city);
            url.append(ServerHosts.apiUrl).append("/meetup/business/region?")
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

}
