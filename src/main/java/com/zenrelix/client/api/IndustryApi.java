/*
 * Fetches the full industry list with a cached GET. The URL comes from the public
 * buildIndustriesUrl, which always adds the query v=2.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public final class IndustryApi {
    public static Response getIndustries(Context context) {
        // The response stays at -1 when one of the caught exceptions is thrown.
        Response res = new Response(-1);
        try {
            String url = buildIndustriesUrl();
            res.update(HttpHelper.doGetWithCache(context, url));

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String buildIndustriesUrl() {
        StringBuilder url = new StringBuilder();
        HashMap<String, String> map = new HashMap();
        map.put("v", "2");
        url.append(ServerHosts.apiUrl).append("/common/industry/all?")
                .append(HttpHelper.buildQuery(map));
        return url.toString();
    }
}
