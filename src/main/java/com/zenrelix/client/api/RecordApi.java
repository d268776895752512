/*
 * Sends records to apiUrl + "/record" by placing the values in the query string and fetching with
 * HttpHelper.doGetWithCache, so both calls are GET requests despite their names. Each returns a
 * Response created with -1 and updated from the reply. A caught client-protocol, I/O or
 * GenericException leaves that -1 Response as built.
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

public final class RecordApi {

    public static Response postMessage(Context context, String msg) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            HashMap<String, String> params = new HashMap<String, String>();
            // The text travels only in the "msg" query parameter; no request body is sent.
            params.put("msg", msg);

            sb.append(ServerHosts.apiUrl).append("/record?")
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

    public static Response postKeyValue(Context context, String key, String value) {
        final Response resp = new Response(-1);
        try {
            StringBuilder sb = new StringBuilder();
            HashMap<String, String> params = new HashMap<String, String>();
            // key and value go out as two query parameters, and their order in the URL follows
            // HashMap iteration.
            params.put("key", key);
            params.put("value", value);

            sb.append(ServerHosts.apiUrl).append("/record?")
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
