/*
 * Methods exposed to a web page's JavaScript. They are called off the UI thread, so finishing and
 * starting activities are posted with runOnUiThread, while the reads and the toast run directly.
 * route reports to the page whether its URI matched a deep link.
 */
package com.zenrelix.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 为给定web页面与本地应用交互提供的Java接口
 */
public class WebInterface {
	public final Activity mActivity;

	public WebInterface(Activity activity) {
		mActivity = activity;
	}

	@JavascriptInterface
	public int getDpi() {
		// densityDpi is the screen density bucket, for example 480 for xxhdpi.
		return mActivity.getResources().getDisplayMetrics().densityDpi;
	}

	@JavascriptInterface
	public void close() {
		mActivity.runOnUiThread(new FinishActivityTask(this));
	}

	@JavascriptInterface
	public void jumpToWeixin(final String appName) {
		mActivity.runOnUiThread(new UsernameJumpTask(this, appName));
	}

	@JavascriptInterface
	public boolean route(String uriString) {
		// A null intent means the URI matched no route, and the page gets false; otherwise true is
		// returned before the activity has actually started.
		Intent intent = DeepLinkRouter.createIntentForUri(mActivity, uriString);
		if (intent == null) {
			return false;
		} else {
			mActivity.runOnUiThread(new StartActivityAndFinishTask(this, intent));
			return true;
		}
	}

	@JavascriptInterface
	public int getVersion() {
		return DeviceUtil.getVersionCode(mActivity);
	}

	@JavascriptInterface
	public void alert(String info) {
		Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
	}
}
