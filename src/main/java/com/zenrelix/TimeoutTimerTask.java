package com.zenrelix;

import java.util.TimerTask;

final class TimeoutTimerTask extends TimerTask {
    final LocationFragment fragment;
    
    TimeoutTimerTask(LocationFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        // TimerTask runs on the Timer's own thread, so the toast is posted to the UI thread.
        this.fragment.activity.runOnUiThread(new TimeoutToastRunnable(this));
    }
}
