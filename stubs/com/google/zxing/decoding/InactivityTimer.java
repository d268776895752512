// InactivityTimer of the barcode scanner: finishes the activity after 5 minutes without
// onActivity(); shutdown() cancels it.
package com.google.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer implements Runnable {
    static final long TIMEOUT_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, TIMEOUT_MS);
    }

    public void shutdown() { handler.removeCallbacks(this); }

    @Override
    public void run() { activity.finish(); }
}
