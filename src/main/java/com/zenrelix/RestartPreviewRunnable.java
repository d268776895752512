// Posted by ScanCodeActivity after a code it cannot use: asks the capture handler to restart the
// preview (message 9), unless scanning has stopped meanwhile.
package com.zenrelix;

import android.os.Message;

import com.google.zxing.decoding.CaptureActivityHandler;

/**
 * Keeps the activity until run. captureHandler is read only when run executes, so a handler
 * cleared after posting gets no message.
 */
final class RestartPreviewRunnable implements Runnable {
    final ScanCodeActivity activity;

    RestartPreviewRunnable(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.captureHandler != null) {
            // Message.obtain takes a pooled message addressed to that handler, and sendToTarget
            // queues it there.
            Message.obtain(activity.captureHandler, CaptureActivityHandler.RESTART_PREVIEW).sendToTarget();
        }
    }
}
