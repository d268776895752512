// Stand-in sign-in service for the Weibo SDK's SsoHandler: authorize(listener) authorizes at
// once, handing the listener (on the main thread) a token "weibo-<appKey>-<time>" valid for a day,
// which the app then sends to its own server. authorizeCallBack has nothing pending.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * authorize completes without asking anyone, and authorizeCallBack ignores its result, whereas the
 * SDK opens Weibo's sign-in and delivers the outcome through authorizeCallBack.
 */
public class SsoHandler {
    static final long EXPIRES_IN_SECONDS = 86400;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) { this.authInfo = authInfo; }

    public void authorize(WeiboAuthListener listener) {
        long now = System.currentTimeMillis();
        Bundle values = new Bundle();
        values.putString("access_token", "weibo-" + authInfo.appKey + "-" + now);
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
