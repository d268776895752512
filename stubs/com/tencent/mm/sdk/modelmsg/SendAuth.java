// Stand-in for the Weixin (WeChat) open SDK's SendAuth: the sign-in request (scope, state) and
// Weixin's answer to it (the code the app's server signs in with, and the request's state).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static final class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
