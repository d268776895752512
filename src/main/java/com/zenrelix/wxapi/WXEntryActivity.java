// The screen the Weixin SDK calls back into (by its convention <package>.wxapi.WXEntryActivity),
// started by the app too (action WeixinShare.wxEntryClass): extras jumpToBiz + username open that
// official account in Weixin; title, desc and url share a web page with the cached card image
// (WeixinShare) as its thumbnail; Weixin's answer to a sign-in signs in with its code.
package com.zenrelix.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrelix.LoginPhoneActivity;
import com.zenrelix.util.OAuthHelper;
import com.zenrelix.util.ToastUtils;
import com.zenrelix.util.WeixinShare;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, OAuthHelper.Callback {
    /**
     * Set by onResp before the login or bind task starts and read by onSuccess to choose between
     * closing and signing in; it exists only on this instance.
     */
    boolean bindMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeixinShare.getAppId(), true);
        api.registerApp(WeixinShare.getAppId());
        // When the intent carries a Weixin answer, handleIntent passes it to onResp and the screen
        // stays open until the task calls back; only intents the app started itself fall through
        // to the jump or share below.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra("jumpToBiz", false)) {
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = intent.getStringExtra("username");
            api.sendReq(req);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = intent.getStringExtra("url");
            WXMediaMessage message = new WXMediaMessage(page);
            message.title = intent.getStringExtra("title");
            message.description = intent.getStringExtra("desc");
            // The thumbnail comes from the cache and is cleared right after sending, so every
            // share needs the card image cached again before this screen is started.
            message.setThumbImage(WeixinShare.getCachedBitmap());
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "share" + System.currentTimeMillis();
            req.message = message;
            // The toast reflects only what sendReq returned, before any reply from Weixin arrives.
            ToastUtils.showShort(this, api.sendReq(req) ? "已分享" : "分享失败，请稍后再试");
            WeixinShare.clearCachedBitmap();
        }
        // Both the jump and the share paths close the screen straight after sending.
        finish();
    }

    /** Asks Weixin to sign in; it answers by starting this screen, with the state given back. */
    public static void authorize(Context context, String state) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinShare.getAppId(), true);
        api.registerApp(WeixinShare.getAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Whatever is passed here is the value onResp later reads back.
        req.state = state;
        api.sendReq(req);
    }

    /** Weixin's answer to the sign-in: the code signs in through the app's server, or binds Weixin
     *  to the signed-in account when the request's state starts with "bind" (SettingsActivity). */
    @Override
    public void onResp(BaseResp resp) {
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        // A null state counts as a login, so bindMode is true only when the state is present and
        // has the bind prefix.
        bindMode = auth.state != null && auth.state.startsWith("bind");
        if (bindMode) {
            // Both tasks get this activity as context and callback, with the provider name and
            // Weixin's code as their arguments.
            new OAuthHelper.BindTask(this, this).execute("weixin", auth.code);
        } else {
            new OAuthHelper.LoginTask(this, this).execute("weixin", auth.code);
        }
    }

    @Override
    public void onSuccess() {
        // A bind only closes this screen; a login hands over to LoginPhoneActivity.signedIn with
        // true and does not call finish here.
        if (bindMode) {
            finish();
        } else {
            LoginPhoneActivity.signedIn(this, true);
        }
    }

    @Override
    public void onFailure() {
        // Any failure, of a bind or a login, just closes the screen; no message is shown from
        // here.
        finish();
    }
}
