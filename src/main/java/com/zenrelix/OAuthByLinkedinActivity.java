// LinkedIn sign-in in a WebView: the authorize page (a stand-in served by the backend replacement at
// ServerHosts.wwwUrl) sends the browser to REDIRECT_URL, where OAuthLinkedinWebViewClient takes the
// code; AccessTokenTask swaps it for a token and signs in with it (POST /passport/oauth/linkedin), or
// with the extra "bind" links it to the signed-in account (POST /passport/bind/linkedin).
package com.zenrelix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.ResponseHelper;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.NameValuePair;

public class OAuthByLinkedinActivity extends BaseActivity {
    static final String API_KEY = "YOUR_LINKEDIN_API_KEY", SECRET_KEY = "YOUR_LINKEDIN_SECRET_KEY";
    static final String REDIRECT_URL = "http://oauth.service.example/linkedin.html";
    /** This screen's own random state: the callback must bring it back. */
    final String state = UUID.randomUUID().toString();

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        ActionBarHelper.setupActionBar(this, "LinkedIn 登录");
        // The WebViewClient watches the pages this WebView loads and takes the code from the
        // redirect.
        webView.setWebViewClient(new OAuthLinkedinWebViewClient(this));
        progressDialog = ProgressDialog.show(this, null, "正在加载…", true, true);
        webView.loadUrl(getAuthorizationUrl());
    }

    String getAuthorizationUrl() {
        // Only the redirect is URL-encoded here; a UUID holds only hex digits and hyphens.
        return ServerHosts.wwwUrl + "/oauth/linkedin/authorize?response_type=code&client_id=" + API_KEY
                + "&state=" + state + "&redirect_uri=" + HttpHelper.urlEncode(REDIRECT_URL);
    }

    static String getAccessTokenUrl(String authorizationCode) {
        // The code and the redirect are encoded, and the redirect must equal the one in the
        // authorize URL, which is why both use REDIRECT_URL.
        return ServerHosts.wwwUrl + "/oauth/linkedin/accessToken?grant_type=authorization_code&code="
                + HttpHelper.urlEncode(authorizationCode) + "&redirect_uri=" + HttpHelper.urlEncode(REDIRECT_URL)
                + "&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY;
    }

    /** Fetches the access token from the url, then signs in with it; the screen closes either way. */
    final class AccessTokenTask extends AsyncTask<String, Void, Response> {
        @Override
        protected void onPreExecute() {
            // This dialog is not cancelable, and the field now refers to it, so onPostExecute
            // dismisses this one.
            progressDialog = ProgressDialog.show(OAuthByLinkedinActivity.this, null, "正在登录…", true, false);
        }

        @Override
        protected Response doInBackground(String... url) {
            // The response starts with status -1, so if the request throws, a failed response is
            // returned.
            Response response = new Response(-1);
            try {
                // An empty form is posted because every parameter already travels in the URL.
                response.update(HttpHelper.doPostForm(OAuthByLinkedinActivity.this, url[0], new ArrayList<NameValuePair>()));
            } catch (Exception e) {
                LogUtils.logError("Authorize", "access token request failed", e);
            }
            JsonElement data = response.getData();
            // Only a status-0 response with an object body goes on to sign-in; any other token
            // response is returned as it is.
            if (response.getStatus() != 0 || data == null || !data.isJsonObject()) {
                return response;
            }
            String token = data.getAsJsonObject().get("access_token").getAsString();
            // The "bind" extra chooses linking LinkedIn to the signed-in account instead of
            // signing in.
            return getIntent().getBooleanExtra("bind", false)
                    ? TokenApi.bindAccount(OAuthByLinkedinActivity.this, "linkedin", token)
                    : TokenApi.oauthLogin(OAuthByLinkedinActivity.this, "linkedin", token);
        }

        @Override
        protected void onPostExecute(Response response) {
            progressDialog.dismiss();
            if (response.getStatus() == 0) {
                // RESULT_OK is set only on success. On failure a toast is shown and the screen
                // still closes with the result left unset.
                setResult(RESULT_OK);
            } else {
                ResponseHelper.showResponseToast(OAuthByLinkedinActivity.this, "LinkedIn 授权失败", response);
            }
            finish();
        }
    }
}
