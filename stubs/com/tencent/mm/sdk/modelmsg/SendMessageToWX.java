// Stand-in for the Weixin (WeChat) open SDK's SendMessageToWX: the share request.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {
    public static final class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
