package com.zenrelix;

import com.zenrelix.util.ToastUtils;

final class TimeoutToastRunnable implements Runnable {

    final TimeoutTimerTask timeoutTask;
    
    TimeoutToastRunnable(TimeoutTimerTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }
    
    @Override
    public final void run() {
        // Runs on the UI thread. Loading stops before the timeout toast is shown.
        this.timeoutTask.fragment.stopLoading();
        ToastUtils.showLong(this.timeoutTask.fragment.activity, "网络连接超时");
    }
}
