// Stand-in for the Weixin (WeChat) open SDK's WXWebpageObject: a shared link.
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject {
    public String webpageUrl;
}
