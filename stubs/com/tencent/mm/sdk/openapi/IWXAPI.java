// Stand-in for the Weixin (WeChat) open SDK's IWXAPI, a plain sign-in/share service: Weixin counts
// as installed, and every request sent is kept in `sent` (in place of handing it to the Weixin
// app). A sign-in request is answered as the Weixin app would: it starts the app's entry screen
// (<package>.wxapi.WXEntryActivity) with the answer: the code "wx-<appId>-<time>" names the phone's
// one Weixin user, and the request's state comes back beside it; handleIntent hands that answer to
// the entry screen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IWXAPI {
    public static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();
    private final Context context;
    private final String appId;
    private boolean registered;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    /**
     * Always true, whereas the SDK checks the device for the Weixin app.
     */
    public boolean isWXAppInstalled() {
        return true;
    }

    /**
     * Keeps the request and, for sign-in, starts the entry screen itself, whereas the SDK hands
     * every request to the Weixin app.
     */
    public boolean sendReq(BaseReq req) {
        if (!registered || req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message == null) {
            return false;
        }
        sent.add(req);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            String entry = context.getPackageName() + ".wxapi.WXEntryActivity";
            context.startActivity(new Intent().setClassName(context.getPackageName(), entry)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("wx_transaction", auth.transaction)
                    .putExtra("wx_auth_state", auth.state)
                    .putExtra("wx_auth_code", "wx-" + appId + "-" + System.currentTimeMillis()));
        }
        return true;
    }

    /** True when the intent carries an answer from Weixin, which then goes to the handler. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!registered || !intent.hasExtra("wx_auth_code")) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = intent.getStringExtra("wx_transaction");
        resp.state = intent.getStringExtra("wx_auth_state");
        resp.code = intent.getStringExtra("wx_auth_code");
        handler.onResp(resp);
        return true;
    }
}
