// Stand-in for the Weixin (WeChat) open SDK's BaseResp: what every answer from Weixin carries (the
// transaction of the request it answers).
package com.tencent.mm.sdk.modelbase;

/**
 * Lacks errCode and errStr, which the SDK's BaseResp carries (e.g. ERR_OK, ERR_USER_CANCEL).
 */
public abstract class BaseResp {
    public String transaction;
}
