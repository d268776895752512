/*
 * Thin wrappers over android.util.Log at the info, debug and error levels. The debug flag is read
 * again on every call, so a change takes effect on the next message.
 */
package com.zenrelix.util;

import android.util.Log;

import com.zenrelix.BaseApplication;

/**
 * Every method writes nothing unless BaseApplication.isDebugLogEnabled() returns true. The overloads differ only
 * in tag: the fixed "huihui", the class name, or a given string.
 */
public final class LogUtils {

	/**
	 * Tag used by the single-argument overloads.
	 */
	private static final String TAG = "huihui";

	public static void logInfo(String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.i(TAG, message);
		}
	}

	public static void logDebug(String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.d(TAG, message);
		}
	}

	/**
	 * The tag is the fully qualified class name, for example com.zenrelix.util.ImageUtils rather
	 * than ImageUtils.
	 */
	public static void logInfo(Class<?> clz, String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.i(clz.getName(), message);
		}
	}

	public static void logDebug(Class<?> clz, String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.d(clz.getName(), message);
		}
	}

	public static void logError(Class<?> clz, String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.e(clz.getName(), message);
		}
	}

	public static void logInfo(String tag, String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.i(tag, message);
		}
	}

	public static void logDebug(String tag, String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.d(tag, message);
		}
	}

	public static void logError(String tag, String message) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.e(tag, message);
		}
	}

	/**
	 * Passing the throwable makes Log print its stack trace after the message.
	 */
	public static void logError(String tag, String message, Throwable tr) {
		if (BaseApplication.isDebugLogEnabled()) {
			Log.e(tag, message, tr);
		}
	}
}
