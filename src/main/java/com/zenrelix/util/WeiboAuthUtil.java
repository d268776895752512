/*
 * Runs Weibo single sign-on and holds its state in static fields. authorize creates one SsoHandler
 * and starts the flow, and the hosting activity must pass its onActivityResult calls to
 * onActivityResult so the SDK can finish. AuthListener then stores the parsed token in accessToken
 * and, when it is valid, posts AuthResultRunnable to the UI thread; otherwise it shows a toast and
 * reports failure. Each outcome clears ssoHandler, so the next authorize builds a fresh handler
 * for its activity. Two static bitmaps are also kept here and freed by the recycle helpers.
 */
package com.zenrelix.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public final class WeiboAuthUtil {
    public static Bitmap firstBitmap;
    public static Bitmap secondBitmap;
    /**
     * Read by AuthResultRunnable after onComplete sets it.
     */
    static Oauth2AccessToken accessToken;
    static SsoHandler ssoHandler;

    public static final class AuthListener implements WeiboAuthListener {
        final Activity activity;
        final OAuthHelper.Callback callback;
        final boolean useBindMode;

        public AuthListener(Activity activity, boolean useBindMode, OAuthHelper.Callback callback) {
            this.activity = activity;
            this.callback = callback;
            this.useBindMode = useBindMode;
        }

        @Override
        public final void onComplete(Bundle bundle) {
            // Parsed from the SDK result bundle; the code entry, when present, is shown in the
            // failure message.
            accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (accessToken.isSessionValid()) {
                LogUtils.logError("oauth", "access token received");
                this.activity.runOnUiThread(new AuthResultRunnable(this));
            } else {
                String code = bundle.getString("code");
                String message;
                if (!TextUtils.isEmpty(code)) {
                    message = "验证失败\n 错误代码: " + code;
                } else {
                    message = "验证失败";
                }
                Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
                callback.onFailure();
            }
            ssoHandler = null;
        }

        @Override
        public final void onWeiboException(WeiboException exception) {
            Toast.makeText(this.activity, "校验异常：" + exception.getMessage(), Toast.LENGTH_LONG).show();
            callback.onFailure();
            ssoHandler = null;
        }

        @Override
        public final void onCancel() {
            Toast.makeText(this.activity, "已取消微博授权", Toast.LENGTH_LONG).show();
            callback.onFailure();
            ssoHandler = null;
        }
    }

    public static void recycleFirstBitmap() {
        // Recycles only a live bitmap, then drops the reference so a repeat call does nothing.
        if (firstBitmap != null && !firstBitmap.isRecycled()) {
            firstBitmap.recycle();
        }
        firstBitmap = null;
    }

    public static void recycleSecondBitmap() {
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            secondBitmap.recycle();
        }
        secondBitmap = null;
    }

    public static void authorize(Activity activity, AuthListener authListener) {
        // An existing handler is reused, so its original activity stays bound until an outcome
        // clears it.
        if (ssoHandler == null) {
            ssoHandler = new SsoHandler(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://oauth.acme.example/weibo.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        }
        ssoHandler.authorize(authListener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored when no authorization is pending.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
