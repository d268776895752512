// Stand-in for the Weixin (WeChat) open SDK's BaseReq: what every request to Weixin carries.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
