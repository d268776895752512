/*
 * Timer tick for request statistics: it flushes, saves and updates the shared RequestIdGenerator
 * statistics, then may start one upload task.
 */
package com.zenrelix.util;

import android.os.AsyncTask;

import com.zenrelix.BaseApplication;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.TimerTask;

final class StatisticTimerTask extends TimerTask {
    StatisticTimerTask() {
    }

    @Override
    public final void run() {
        LogUtils.logDebug(RequestIdGenerator.TAG, "check statistic");
        RequestIdGenerator.statistics.flush();
        RequestIdGenerator.saveStatistics();
        RequestIdGenerator.updateStatistics();
        // upload only when a network is available and no upload is running
        if (BaseApplication.getNetworkType() != 0 && !RequestIdGenerator.statisticsRunning) {
            // Set before the task starts so a later tick sees an upload in progress and skips
            // starting another.
            RequestIdGenerator.statisticsRunning = true;
            RequestIdGenerator.StatisticUploadTask uploadTask = new RequestIdGenerator.StatisticUploadTask();
            Void[] params = new Void[0];
            // A non-AsyncTask runs directly; an AsyncTask is started through the NBS wrapper so it
            // is traced.
            if (!(uploadTask instanceof AsyncTask)) {
                uploadTask.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) uploadTask, params);
            }
        }
    }
}
