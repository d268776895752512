// Stand-in for the Umeng analytics SDK: reports nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Records nothing, unlike Umeng's agent, which logs events and sessions for upload.
 */
public final class MobclickAgent {
    private MobclickAgent() { }

    public static void onEvent(Context context, String eventId) { }

    public static void onEvent(Context context, String eventId, String label) { }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) { }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) { }

    public static void onPageStart(String page) { }

    public static void onPageEnd(String page) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }
}
