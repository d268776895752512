// Stand-in for the Weixin (WeChat) open SDK's IWXAPI: Weixin counts as installed, and every
// request sent is kept in `sent` (in place of handing it to the Weixin app).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IWXAPI {
    public static final List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<SendMessageToWX.Req>();
    private final String appId;
    private boolean registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        if (!registered || req.message == null) {
            return false;
        }
        sent.add(req);
        return true;
    }
}
