/*
 * Controls navigation inside WebViewActivity. Every link is checked by UrlFilter, and untrusted
 * links are dropped without loading. Trusted links load in the same WebView with page-end and
 * page-start analytics, and currentUrl is kept current. After each page finishes, a script from
 * ServerConfig is injected. Any load error shows a toast and closes the activity.
 */
package com.zenrelix;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/* Used by WebViewActivity. */
final class WebViewNavigationClient extends WebViewClient {
    WebViewNavigationClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 重写打开链接，这个属于放到同一窗口打开，如果要在新浏览器窗口打开应该另外处理
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        LogUtils.logInfo("WebView", "begin loading newUrl: " + newUrl);
        
        boolean trustedUrl = UrlFilter.isTrustedUrl(newUrl);
		if (!trustedUrl) {
			// Returning true without loading keeps the WebView on the current page.
			return true;
		}

		// The old page is ended before the new one starts, so currentUrl must still hold the old
		// URL here. It is updated only after loadUrl.
		StatService.onPageEnd(activity, activity.currentUrl);
		MobclickAgent.onPageEnd(activity.currentUrl);
		
		MobclickAgent.onPageStart(newUrl);
		StatService.onPageStart(activity, newUrl);
		
		if (UrlFilter.isOAuthUrl(newUrl)) {
			HashMap<String, String> extraHeaders = new HashMap<String, String>();
			// Only OAuth URLs carry the TICKET header, taken from getAt of the user session.
			extraHeaders.put("TICKET", BaseApplication.getUserSession().getAt());
			view.loadUrl(newUrl, extraHeaders);
		} else {
			view.loadUrl(newUrl);
		}
		activity.currentUrl = newUrl;
		
		// true tells the WebView the navigation is already handled, since loadUrl was called
		// above.
		return true;
    }

    /**
     * 页面加载完成后执行配置中下发的JS脚本
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        String jsInjectCode = ServerConfig.getJsInjectCode();
        if (!TextUtils.isEmpty(jsInjectCode)) {
            activity.webView.loadUrl("javascript:" + jsInjectCode);
        }
    }

    /**
     * 处理页面在加载过程中的错误
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        
        String errorInfo = "errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl;
        LogUtils.logInfo("WebView", errorInfo);
        
        ToastUtils.showLong(activity, "网络错误");
        activity.finish();
    }

    final WebViewActivity activity;
}
