// Stand-in for the NetworkBench APM SDK: runs the HTTP request / hands back the connection unchanged.
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URLConnection;

public final class NBSInstrumentation {
    private NBSInstrumentation() { }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static URLConnection openConnection(URLConnection connection) { return connection; }
}
