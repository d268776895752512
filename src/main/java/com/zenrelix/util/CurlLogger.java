/*
 * Logs an Apache HTTP request as an equivalent curl command for debugging.
 */
package com.zenrelix.util;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

public final class CurlLogger {
    public static void logCurl(HttpUriRequest httpRequest, List<NameValuePair> params) {
        StringBuilder curlBuilder = new StringBuilder();

        // Example: a POST with header A: b to URI u and param k=v logs curl -X POST -H 'A:b' 'u'
        // -d 'k=v'.
        curlBuilder.append("curl -X ").append(httpRequest.getMethod());
        for (Header header : httpRequest.getAllHeaders()) {
            curlBuilder.append(" -H '").append(header.getName()).append(":").append(header.getValue()).append("'");
        }
        curlBuilder.append(" '").append(httpRequest.getURI().toString()).append("'");
        // Null params adds no -d parts; headers appear in getAllHeaders order.
        if (params != null) {
            for (NameValuePair param : params) {
                curlBuilder.append(" -d '").append(param.getName()).append("=").append(param.getValue()).append("'");
            }
        }

        LogUtils.logInfo("curl", curlBuilder.toString());
    }
}
