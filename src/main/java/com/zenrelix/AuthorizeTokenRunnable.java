/*
 * Requests an authorization token for the web view's current URL and stores it in the shared
 * params under "token". An empty token is put first, so the key is present even when the request
 * fails or the response has no token. Failures also show a toast. The latch is counted down last,
 * after the outcome is recorded.
 */
package com.zenrelix;

import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ToastUtils;

/* Used by AuthorizeCallback. */
final class AuthorizeTokenRunnable implements Runnable {
    @Override
    public final void run() {
        parent.params.put("token", "");
        
        Response rsp = TokenApi.authorize(parent.outer.webViewActivity, parent.outer.webViewActivity.currentUrl);
        
        // Status 0 counts as success. The token is read from data.token, and any parse error keeps
        // the empty token.
        if (rsp.getStatus() == 0) {
        	try {
        		String hhToken = rsp.getData().getAsJsonObject().get("token").getAsString();
        		parent.params.put("token", hhToken);
        	} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showLong(parent.outer.mActivity, "申请授权失败");
			}
        } else {
        	ToastUtils.showLong(parent.outer.mActivity, "申请授权失败");
        }
        
        parent.latch.countDown();
    }

    AuthorizeTokenRunnable(AuthorizeCallback parent) {
        super();
        this.parent = parent;
    }

	final AuthorizeCallback parent;
}
