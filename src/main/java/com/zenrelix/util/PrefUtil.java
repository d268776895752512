/*
 * Reads and writes single values in the default SharedPreferences of the application.
 */
package com.zenrelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Get/put of single values in the app's default SharedPreferences (session, settings, location).
 */
public final class PrefUtil {

    private static SharedPreferences prefs(Context context) {
        // Going through the application context makes every caller read the same default
        // preferences, whichever component passes the context.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        // Reading a key that was stored as a different type throws ClassCastException rather than
        // returning def.
        return prefs(context).getBoolean(key, def);
    }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a get right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
