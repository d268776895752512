/*
 * Cookie spec factory that ignores its parameters and returns a new LenientCookieSpec on every
 * call; applyDnsOverride registers it under the name "easy".
 */
package com.zenrelix.client;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

final class EasyCookieSpecFactory implements CookieSpecFactory {

    public final CookieSpec newInstance(HttpParams params) {
        return new LenientCookieSpec(this);
    }

}
