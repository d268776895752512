// Stand-in for the Weibo SDK's WeiboAuthListener (obfuscated name): a(Bundle) onComplete,
// a(WeiboException) onWeiboException, a() onCancel.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    void a(Bundle values);

    void a(com.sina.weibo.sdk.b.c_2 exception);

    void a();
}
