// Stand-in for the Weixin (WeChat) open SDK's WXAPIFactory: hands out the stand-in IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    /**
     * checkSignature is ignored, whereas the SDK uses it to decide whether to verify the Weixin
     * app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context, appId);
    }
}
