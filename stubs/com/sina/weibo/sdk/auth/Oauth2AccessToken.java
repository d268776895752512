// Stand-in for the Weibo SDK's Oauth2AccessToken: parseAccessToken, isSessionValid, getToken.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token;
    private long expiresTime;

    /**
     * Reads only access_token and expires_in, whereas the SDK also keeps uid and refresh_token.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.token = bundle.getString("access_token");
        try {
            long seconds = Long.parseLong(bundle.getString("expires_in", "0"));
            token.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
        } catch (NumberFormatException e) {
            token.expiresTime = 0;
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }
}
