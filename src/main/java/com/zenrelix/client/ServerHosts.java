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
    static {
        if (BaseApplication.isTestServer()) {
            apiUrl = "http://test.api.sample-service.example";
            uploadUrl = "http://test.upload.sample-service.example";
            xmppHost = "test.xmpp.sample-service.example";
            wwwUrl = "http://test.www.sample-service.example";
        } else {
            apiUrl = "http://api.sample-service.example";
            uploadUrl = "http://upload.sample-service.example";
            xmppHost = "xmpp.sample-service.example";
            wwwUrl = "http://www.sample-service.example";
        }
    }

    public static String getXmppHost() {
        String realOrDnsHost = xmppHost;
        String dnsIp = ServerConfig.resolveDns(realOrDnsHost);
        if (!TextUtils.isEmpty(dnsIp)) {
            realOrDnsHost = dnsIp;
        }
        return realOrDnsHost;
    }

}
