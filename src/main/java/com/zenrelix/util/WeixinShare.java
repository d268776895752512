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
	 * Recycles the previous bitmap first (unless it is the new one), so no holder of it may draw
	 * it afterwards.
	 */
	public static void setCachedBitmap(Bitmap newBitmap) {
		if (newBitmap != cachedBitmap) {
			clearCachedBitmap();
		}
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
}
