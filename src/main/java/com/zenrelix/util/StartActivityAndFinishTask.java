/*
 * Runnable that opens the given intent from the WebInterface's activity and then finishes that
 * activity.
 */
package com.zenrelix.util;

import android.content.Intent;

final class StartActivityAndFinishTask implements Runnable {
    final Intent intent;
    final WebInterface webInterface;

    StartActivityAndFinishTask(WebInterface webInterface, Intent intent) {
        this.webInterface = webInterface;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Starts before finishing, while the activity is still alive to launch from.
        this.webInterface.mActivity.startActivity(this.intent);
        this.webInterface.mActivity.finish();
    }
}
