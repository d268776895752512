// Stand-in for the Weixin (WeChat) open SDK's JumpToBizProfile: the request that opens an official
// account (by its user name) in Weixin.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class JumpToBizProfile {
    public static final class Req extends BaseReq {
        public String toUserName;
    }
}
