/*
 * Drives the LinkedIn sign-in web page shown in OAuthByLinkedinActivity. Every navigation is
 * intercepted: a URL starting with the callback address is parsed for its state and code query
 * values, and any other URL is loaded into the activity's webView. A matching state together with
 * a code becomes an access-token URL that AccessTokenTask fetches, while a missing code finishes
 * the activity. onPageFinished closes the activity's progress dialog after each page loads.
 */
package com.zenrelix;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrelix.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.umeng.analytics.MobclickAgent;

/******************************************
    LinkedIn 授权网页的 WebViewClient
******************************************/
final class OAuthLinkedinWebViewClient extends WebViewClient {
    final OAuthByLinkedinActivity activity;

    OAuthLinkedinWebViewClient(OAuthByLinkedinActivity oAuthByLinkedinActivity) {
        this.activity = oAuthByLinkedinActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs starting with the callback address are treated as the redirect that carries
        // the result, and each one records an analytics event.
        if (url.startsWith("http://oauth.service.example/linkedin.html")) {
            MobclickAgent.onEvent(this.activity, "LinkedInAuth");
            LogUtils.logInfo("Authorize", "");
            Uri uri = Uri.parse(url);
            String stateToken = uri.getQueryParameter("state");
            // state must equal the value held in activity.state. If it is missing or differs, only
            // an error is logged: the activity stays open and nothing is fetched.
            if (stateToken == null || !stateToken.equals(this.activity.state)) {
                LogUtils.logError("Authorize", "State token doesn't match");
            } else {
                String authorizationToken = uri.getQueryParameter("code");
                // A callback with no code counts as the user declining, and the activity is
                // closed.
                if (authorizationToken == null) {
                    LogUtils.logInfo("Authorize", "The user doesn't allow authorization.");
                    this.activity.finish();
                } else {
                    LogUtils.logInfo("Authorize", "Auth token received");
                    // The code is turned into the token request URL by the activity's static
                    // helper, and that URL is the task's only parameter.
                    String accessTokenUrl = OAuthByLinkedinActivity.getAccessTokenUrl(authorizationToken);
                    OAuthByLinkedinActivity.AccessTokenTask task = this.activity.new AccessTokenTask();
                    String[] params = {accessTokenUrl};
                    // The task runs through NBSAsyncTaskInstrumentation when it is an AsyncTask,
                    // and through its own execute otherwise.
                    if (task instanceof AsyncTask) {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    } else {
                        task.execute(params);
                    }
                }
            }
        } else {
            LogUtils.logInfo("Authorize", "Redirecting to: " + url);
            // Loading into the activity's webView keeps navigation inside it, so the next URL also
            // passes through this method.
            this.activity.webView.loadUrl(url);
        }
        // Returning true tells the WebView this method handled the URL, so the WebView does not
        // load it itself.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The null check covers progressDialog never having been set, and isShowing skips a dialog
        // that is already closed.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
