/*
 * Copies each page title the WebView reports into the activity's action bar through
 * ActionBarHelper, so the bar follows navigation inside the web view.
 */
package com.zenrelix;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrelix.util.ActionBarHelper;

/* Used by WebViewActivity. */
final class WebViewTitleClient extends WebChromeClient {
    WebViewTitleClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ActionBarHelper.setTitle(activity, title);
    }

	final WebViewActivity activity;
}
