// Stand-in for the Weixin (WeChat) open SDK's IWXAPIEventHandler: receives Weixin's answers that
// IWXAPI.handleIntent finds in the intent Weixin started the app's entry screen with.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Lacks onReq, which the SDK's handler also declares.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
