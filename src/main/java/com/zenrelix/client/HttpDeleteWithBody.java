/*
 * DELETE request that extends the entity-enclosing base rather than HttpDelete, so a body can be
 * attached with setEntity while getMethod still reports DELETE.
 */
package com.zenrelix.client;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * HTTP DELETE request, with body
 * 
 */
public final class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

    public final static String METHOD_NAME = "DELETE";

    public HttpDeleteWithBody() {
        super();
    }

    @Override
    public final String getMethod() {
        return METHOD_NAME;
    }

    /**
     * Creates a new HTTP DELETE method request.
     * 
     * @param uri the URI to request. 
     */
    public HttpDeleteWithBody(final String uri) {
        super();
        // URI.create throws IllegalArgumentException when the string is not a valid URI.
        setURI(URI.create(uri));
    }

}
