// Stand-in sign-in service for the Weibo SDK's SsoHandler (obfuscated name): a(listener) authorizes at
// once, handing the listener (on the main thread) a token "weibo-<appKey>-<time>" valid for a day,
// which the app then sends to its own server. a(int, int, Intent) = authorizeCallBack: nothing pending.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.c_2;

public class a_2 {
    static final long EXPIRES_IN_SECONDS = 86400;
    private final com.sina.weibo.sdk.a.a_2 authInfo;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) { this.authInfo = authInfo; }

    public void a(c_2 listener) {
        long now = System.currentTimeMillis();
        Bundle values = new Bundle();
        values.putString("access_token", "weibo-" + authInfo.appKey + "-" + now);
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        new Handler(Looper.getMainLooper()).post(() -> listener.a(values));
    }

    public void a(int requestCode, int resultCode, Intent data) { }
}
