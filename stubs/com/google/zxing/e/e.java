// InactivityTimer (obfuscated client name): finishes the activity after 5 minutes without a()
// (onActivity); b() (shutdown) cancels it.
package com.google.zxing.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class e implements Runnable {
    static final long TIMEOUT_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public e(Activity activity) {
        this.activity = activity;
        a();
    }

    public void a() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, TIMEOUT_MS);
    }

    public void b() { handler.removeCallbacks(this); }

    @Override
    public void run() { activity.finish(); }
}
