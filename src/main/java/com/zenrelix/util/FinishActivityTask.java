/*
 * Runnable that finishes the activity held by the given WebInterface when run.
 */
package com.zenrelix.util;

final class FinishActivityTask implements Runnable {
    final WebInterface webInterface;

    FinishActivityTask(WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    @Override
    public final void run() {
        this.webInterface.mActivity.finish();
    }
}
