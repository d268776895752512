/*
 * Static calls to the server's configuration endpoints. Each call copies the JSON reply into a
 * Response through update and prints any caught exception. It then returns the Response as it
 * stood, so a request that throws leaves the status given to the constructor. fetchServerConfig
 * reads the server configuration and stores it through ServerConfig, asking only for entries after
 * the locally held maximum id, and retries while the reply names a different environment. The user
 * configuration is read with a cached GET and written with a form POST.
 */
package com.zenrelix.client.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.exception.GenericException;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.JsonEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class ConfigApi
{

    /**
     * Returns the Response from the last request made. The loop ends only when the reply status is
     * non-zero, when the reply's env matches ServerConfig, or when an exception is thrown.
     */
    public static Response fetchServerConfig(final Context context)
    {
        final Response response = new Response(-2);
        try
        {
            while (true)
            {
                final StringBuilder sb = new StringBuilder();
                sb.append(ServerHosts.apiUrl).append("/config/server/get");

                final long idStart;
                Map<String, String> params;
                JsonObject result;
                String remoteEnv;

                params = new HashMap<String, String>();
                // When a positive maximum id is stored, only entries beyond it are requested; with
                // 0 or less no query string is added and the full configuration is fetched.
                idStart = ServerConfig.getMaxId();
                if (idStart > 0)
                    params.put("idStart", String.valueOf(idStart));

                if (! params.isEmpty())
                    sb.append("?").append(HttpHelper.buildQuery(params));
                result = HttpHelper.doGetWithCache(context, sb.toString());
                response.update(result);

                // A non-zero status leaves the loop with that status already in the Response and
                // nothing stored.
                if (HttpHelper.getStatus(result) != 0)
                    break;

                // If the reply has no env member, get returns null and the call throws; the last
                // catch then ends the loop.
                remoteEnv = result.get("env").getAsString();
                if (ServerConfig.isEnvMatch(remoteEnv))
                {
                    ServerConfig serverConfig;
                    long maxId;
                    serverConfig = (ServerConfig) JsonEngine.parseJson(result, ServerConfig.class);
                    maxId = DeviceUtil.getMaxId(result);
                    // Only a positive max id from the reply is set on the parsed config; otherwise
                    // the value parsing produced stays.
                    if (maxId > 0)
                        serverConfig.setMaxId(maxId);
                    ServerConfig.update(context, serverConfig);
                    break;
                }
                else
                {
                    // On a mismatch the remote environment is recorded, and the next pass rebuilds
                    // the URL from the current ServerConfig max id and asks again.
                    ServerConfig.setEnv(remoteEnv);
                }
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}
        catch (Exception e) {e.printStackTrace();}
        return response;
    } // fetchServerConfig

    /**
     * Only checked exceptions are caught here, so an unchecked exception reaches the caller,
     * unlike in fetchServerConfig.
     */
    public static Response fetchUserConfig(final Context context)
    {
        final Response response = new Response(-2);
        try
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/config/user/get");

            final JsonObject result;
            result = HttpHelper.doGetWithCache(context, sb.toString());
            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    } // fetchUserConfig

    public static Response updateUserConfig(final Context context,
            final String title, final String value)
    {
        // Starts at -1 rather than -2; this status is what the caller sees when the POST throws.
        final Response response = new Response(-1);
        try
        {
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The setting is sent as a title/value form pair in the POST body.
            nvps.add(new BasicNameValuePair("title", title));
            nvps.add(new BasicNameValuePair("value", value));

            final StringBuilder sb = new StringBuilder();
            sb.append(ServerHosts.apiUrl).append("/config/user/update");

            JsonObject result;
            result = HttpHelper.doPostForm(context, sb.toString(), nvps);

            response.update(result);
        }
        catch (ClientProtocolException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
        catch (GenericException e) {e.printStackTrace();}

        return response;
    }
} // class ConfigApi
