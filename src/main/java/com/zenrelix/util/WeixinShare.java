package com.zenrelix.util;

import android.graphics.Bitmap;

import com.zenrelix.BaseApplication;

public final class WeixinShare {

	public static String getAppId() {
		return "YOUR_WEIXIN_APP_ID";
	}

	/**
	 * Chosen once, when the class loads, based on whether this is a test build.
	 */
	public static String wxEntryClass;

	static {
		if (BaseApplication.isTestBuild()) {
			wxEntryClass = "com.zenrelix.test.wxapi.WXEntryActivity";
		} else {
			wxEntryClass = "com.zenrelix.wxapi.WXEntryActivity";
		}
	}

	private static Bitmap cachedBitmap;

	/**
	 * Recycles the previous bitmap first, so no holder of it may draw it afterwards.
	 */
	public static void setCachedBitmap(Bitmap newBitmap) {
		clearCachedBitmap();
		cachedBitmap = newBitmap;
	}

	public static Bitmap getCachedBitmap() {
		return cachedBitmap;
	}

	public static void clearCachedBitmap() {
		if (cachedBitmap != null && cachedBitmap.isRecycled() == false) {
			cachedBitmap.recycle();
		}
		cachedBitmap = null;
	}

	/** what the last share carried; the Weixin SDK is not in the build, so nothing leaves the app */
	public static String lastShare;

	/**
	 * Stand-in for the Weixin SDK's send request: a web page (title, description, link) with the
	 * cached bitmap as its image. True when there was an image to send.
	 */
	public static boolean share(int shareType, String title, String description, String url) {
		lastShare = shareType + "\n" + title + "\n" + description + "\n" + url;
		return cachedBitmap != null;
	}
}
