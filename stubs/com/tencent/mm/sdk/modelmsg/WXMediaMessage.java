// Stand-in for the Weixin (WeChat) open SDK's WXMediaMessage: what a share shows.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public final WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
