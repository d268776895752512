// Stand-in for the Weibo SDK's WeiboException (obfuscated name, unchecked).
package com.sina.weibo.sdk.b;

public class c_2 extends RuntimeException {
    public c_2(String message) { super(message); }
}
