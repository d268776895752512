// Stand-in for the Baidu mobile statistics SDK: reports nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() { }

    /**
     * This method, like the others, has an empty body, so nothing is reported, unlike Baidu's
     * statistics SDK.
     */
    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void onPageStart(Context context, String page) { }

    public static void onPageEnd(Context context, String page) { }
}
