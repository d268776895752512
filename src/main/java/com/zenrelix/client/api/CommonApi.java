/*
 * Builds GET requests for lookup endpoints under apiUrl + "/common" and returns the parsed reply
 * wrapped in a Response. Both methods fill a query map, encode it with HttpHelper.buildQuery and
 * fetch through HttpHelper.doGetWithCache. The JSON is then copied into a Response created with
 * -1. If a client-protocol, I/O or GenericException is caught before that update, its trace is
 * printed and the -1 Response is returned as built.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public final class CommonApi {

    public static Response loadSuggestions(Context context, int type, String key, String industry) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            HashMap<String, String> params = new HashMap<String, String>();
            String extraKey = null;

            sb.append(ServerHosts.apiUrl).append("/common");
            // A type outside 1 to 5 adds no path segment, so the request goes to apiUrl +
            // "/common?" followed by the query.
            switch (type) {
            case 1:
                sb.append("/school/suggest");
                break;

            case 2:
                sb.append("/major/suggest");
                extraKey = "school";
                break;

            case 3:
                sb.append("/title/suggest");
                break;

            case 4:
                sb.append("/company/suggest");
                extraKey = "industry";
                break;

            case 5:
                sb.append("/tag/suggest");
                extraKey = "industry";
                break;
            }
            params.put("key", key);
            // Only types 2, 4 and 5 set extraKey, and the industry argument is sent under that
            // name, so for type 2 it goes out as "school". An empty or null industry is left out.
            // Example: type 4 with industry "it" sends industry=it next to key.
            if (extraKey != null && !TextUtils.isEmpty(industry)) {
                params.put(extraKey, industry);
            }

            sb.append('?').append(HttpHelper.buildQuery(params));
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

    public static Response loadIndustryTags(Context context, String industry, boolean forMeetup) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("industry", industry);
            // When forMeetup is false the parameter is left out entirely rather than sent as 0.
            if (forMeetup) {
                params.put("forMeetup", "1");
            }

            sb.append(ServerHosts.apiUrl).append("/common/tag/all?")
                    .append(HttpHelper.buildQuery(params));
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
