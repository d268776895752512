/*
 * Answers the authorization dialog. Confirming fetches a token on a new thread, and cancelling
 * counts the latch down at once, so whoever waits on the latch resumes either way.
 */
package com.zenrelix;

import com.zenrelix.util.BottomDialogUtil;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/* Used by WebViewActivity.AuthorizeHelper. */
final class AuthorizeCallback implements BottomDialogUtil.DialogCallback {
    @Override
    public final void onConfirm() {
        // The token request blocks, so it runs off this thread. AuthorizeTokenRunnable counts the
        // latch down when it finishes.
        new Thread(new AuthorizeTokenRunnable(this)).start();
    }

    @Override
    public final void onCancel() {
        latch.countDown();
    }

    AuthorizeCallback(WebViewActivity.AuthorizeHelper outer,
    		CountDownLatch latch,
    		HashMap params) {
        super();
        this.outer = outer;
        this.latch = latch;
        this.params = params;
    }

	final WebViewActivity.AuthorizeHelper outer;
	final CountDownLatch latch;
	final HashMap params;
}
