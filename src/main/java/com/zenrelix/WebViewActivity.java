// In-app browser for http links (extra "url", from DeepLinkRouter): trusted links only (UrlFilter,
// lists from ServerConfig), the page title in the action bar, page views tracked, the JS bridge
// "zenrelix" (WebInterface plus authorize() through AuthorizeHelper).
package com.zenrelix;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ToastUtils;
import com.zenrelix.util.WebInterface;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class WebViewActivity extends BaseActivity {
    public static final String JS_NAME = "zenrelix";

    WebView webView;
    String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ActionBarHelper.setupActionBar(this, "");
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge registered below under JS_NAME to be callable.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new AuthorizeHelper(this), JS_NAME);
        webView.setWebViewClient(new WebViewNavigationClient(this));
        webView.setWebChromeClient(new WebViewTitleClient(this));

        currentUrl = getIntent().getStringExtra("url");
        // An empty or untrusted url closes the screen; currentUrl is cleared so onDestroy skips
        // the page-end tracking for a page that never started.
        boolean trusted = !TextUtils.isEmpty(currentUrl) && UrlFilter.isTrustedUrl(currentUrl);
        if (!trusted) {
            currentUrl = null;
            ToastUtils.showLong(this, "无法打开此链接");
            finish();
            return;
        }
        MobclickAgent.onPageStart(currentUrl);
        StatService.onPageStart(this, currentUrl);
        // OAuth urls carry the user session's ticket in a TICKET header; all other urls load
        // without extra headers.
        if (UrlFilter.isOAuthUrl(currentUrl)) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("TICKET", BaseApplication.getUserSession().getAt());
            webView.loadUrl(currentUrl, headers);
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is no
        // page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (currentUrl != null) {
            StatService.onPageEnd(this, currentUrl);
            MobclickAgent.onPageEnd(currentUrl);
        }
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The JS bridge: WebInterface's calls plus authorize(), which asks the user (bottom dialog)
     * and returns a token for the current page, or "" when refused or failed.
     */
    public static class AuthorizeHelper extends WebInterface {
        final WebViewActivity webViewActivity;

        AuthorizeHelper(WebViewActivity activity) {
            super(activity);
            webViewActivity = activity;
        }

        @JavascriptInterface
        public String authorize() {
            // JavaScript bridge calls run on a WebView thread, not the UI thread, so this call may
            // block. The dialog is posted to the UI thread, and the latch holds this call until
            // AuthorizeCallback counts it down after putting any token into params.
            CountDownLatch latch = new CountDownLatch(1);
            HashMap<String, String> params = new HashMap<String, String>();
            mActivity.runOnUiThread(new AuthorizeDialogRunnable(this, new AuthorizeCallback(this, latch, params)));
            try {
                latch.await();
            } catch (InterruptedException e) {
                // On an interrupt the flag is restored and params is read at once; if no token was
                // stored yet, the page gets an empty string.
                Thread.currentThread().interrupt();
            }
            String token = params.get("token");
            return token == null ? "" : token;
        }
    }
}
