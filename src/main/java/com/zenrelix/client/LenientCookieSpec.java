/*
 * Browser-compatible cookie handling with validation turned off. Cookies are parsed as
 * BrowserCompatSpec does, but validate never rejects one. Cookies whose domain does not match the
 * request host are therefore still kept, as when applyDnsOverride sends a request to an IP.
 */
package com.zenrelix.client;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BrowserCompatSpec;

final class LenientCookieSpec extends BrowserCompatSpec {

    final EasyCookieSpecFactory factory;

    LenientCookieSpec(EasyCookieSpecFactory factory) {
        super();
        this.factory = factory;
    }

    @Override
    public final void validate(Cookie cookie, CookieOrigin origin)
            throws MalformedCookieException {
        // always pass.
    }

}
