// Stand-in for the Weibo SDK's Oauth2AccessToken (obfuscated name): a(Bundle) = parseAccessToken,
// a() = isSessionValid, field a = the token.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
    public String a;
    public long expiresTime;

    public static b_2 a(Bundle bundle) {
        b_2 token = new b_2();
        token.a = bundle.getString("access_token");
        try {
            long seconds = Long.parseLong(bundle.getString("expires_in", "0"));
            token.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
        } catch (NumberFormatException e) {
            token.expiresTime = 0;
        }
        return token;
    }

    public boolean a() {
        return !TextUtils.isEmpty(a) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }
}
