/*
 * Holds the base URLs and the push host and port the client connects to, fixed once in a static
 * initializer. The test or production set is chosen by BaseApplication.isTestServer(), then the
 * system property zenrelix.server overrides all three URLs and zenrelix.push overrides host and
 * optional port. getXmppHost looks the push host up in ServerConfig's DNS table on every call.
 */
package com.zenrelix.client;

import android.text.TextUtils;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.ServerConfig;

public final class ServerHosts {

    public static String apiUrl = null;
    public static String uploadUrl = null;
    public static String wwwUrl = null;
    // realhost, dns might be overpassed
    private static String xmppHost = null;
    public static int xmppPort = 5222;
    static {
        if (BaseApplication.isTestServer()) {
            apiUrl = "https://test.api.sample-service.example";
            uploadUrl = "https://test.upload.sample-service.example";
            xmppHost = "test.xmpp.sample-service.example";
            wwwUrl = "https://test.www.sample-service.example";
        } else {
            apiUrl = "https://api.sample-service.example";
            uploadUrl = "https://upload.sample-service.example";
            xmppHost = "xmpp.sample-service.example";
            wwwUrl = "https://www.sample-service.example";
        }
        // -Dzenrelix.server=http://127.0.0.1:18080 and -Dzenrelix.push=127.0.0.1:15222 point
        // the client at the backend replacement.
        String server = System.getProperty("zenrelix.server");
        // With the property unset, server is null and the chosen URLs stay.
        if (server != null) apiUrl = uploadUrl = wwwUrl = server;
        // "h:15222" sets host h and port 15222, while "h" alone keeps port 5222. When the property
        // is unset, the default "" gives an empty first part and changes nothing. A non-numeric
        // port makes Integer.parseInt throw during class initialization.
        String[] push = System.getProperty("zenrelix.push", "").split(":");
        if (!push[0].isEmpty()) xmppHost = push[0];
        if (push.length > 1) xmppPort = Integer.parseInt(push[1]);
    }

    public static String getXmppHost() {
        String realOrDnsHost = xmppHost;
        String dnsIp = ServerConfig.resolveDns(realOrDnsHost);
        // When the DNS table has no entry for the host, the host name itself is returned.
        if (!TextUtils.isEmpty(dnsIp)) {
            realOrDnsHost = dnsIp;
        }
        return realOrDnsHost;
    }

}
