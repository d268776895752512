/*
 * Hands out request ids and keeps the daily network statistic. Responses are counted in
 * statistics. Each Activity pause flushes the count into NetworkStatistic and saves it. A timer
 * runs from the first resume until the app goes to the background. updateStatistics marks the
 * statistic as due only when it differs from what was last reported, and StatisticUploadTask sends
 * it at most once per change. The timer, reportDue and lastReported are guarded by the class lock.
 */
package com.zenrelix.util;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.NetworkStatistic;

import java.util.Random;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Request ids for the ReqId header, and the daily network statistic: responses are counted here
 * (EventTracker.trackResponse), folded into NetworkStatistic and reported while the app is in the
 * foreground, every five minutes by StatisticTimerTask.
 */
public final class RequestIdGenerator {
    public static final String TAG = "statistic";
    /**
     * Five minutes in milliseconds: 300000.
     */
    private static final long PERIOD = 5 * 60 * 1000L;

    /**
     * The current time in base 36, plus a random number below 1296, which is at most two base-36
     * digits. This keeps ids from different process starts apart.
     */
    private static final String PREFIX =
            Long.toString(System.currentTimeMillis(), 36) + Integer.toString(new Random().nextInt(1296), 36);
    /**
     * Counts up from 1 atomically, so concurrent callers never get the same id within one process.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    /** Responses counted since the last flush. */
    public static final Counter statistics = new Counter();
    /** True while a StatisticUploadTask runs. */
    public static volatile boolean statisticsRunning;

    private static Timer timer;
    private static String lastReported;
    private static boolean reportDue;

    /** Unique within the install and process, e.g. "kq3z1x5a-17". */
    public static String generate() {
        return PREFIX + "-" + SEQ.incrementAndGet();
    }

    public static synchronized void onActivityResumed() {
        // Resumes while the timer is already running leave it alone, so switching between
        // activities never stacks timers.
        if (timer == null) {
            // A daemon timer; its first run comes one period after the resume, then one every
            // period.
            timer = new Timer(TAG, true);
            timer.schedule(new StatisticTimerTask(), PERIOD, PERIOD);
        }
    }

    /** Keeps what was counted, in case the process dies in the background. */
    public static void onActivityPaused() {
        // The flush must come before the save, so that the save includes the responses counted up
        // to now.
        statistics.flush();
        saveStatistics();
    }

    public static synchronized void onAppBackground() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped here and a new one is
            // made on the next resume.
            timer.cancel();
            timer = null;
        }
    }

    public static void saveStatistics() {
        Context context = BaseApplication.appContext;
        NetworkStatistic.getInstance(context).save(context);
    }

    /** Marks the statistic for upload when it changed since the last report. */
    public static synchronized void updateStatistics() {
        String now = NetworkStatistic.getInstance(BaseApplication.appContext).toString();
        // Comparing text forms means an unchanged statistic is never marked due twice.
        reportDue = !now.equals(lastReported);
    }

    public static final class Counter {
        private int count;

        synchronized void add() {
            count++;
        }

        /** Adds the counted responses to today's NetworkStatistic. */
        public void flush() {
            // The count is read and zeroed under the lock, but added outside it. Responses counted
            // meanwhile go into the next flush.
            int n;
            synchronized (this) {
                n = count;
                count = 0;
            }
            if (n > 0) {
                NetworkStatistic.getInstance(BaseApplication.appContext).count += n;
            }
        }
    }

    /** Reports today's statistic (key NetworkStatistic_uid_day) when it is due. */
    static final class StatisticUploadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Context context = BaseApplication.appContext;
            NetworkStatistic ns = NetworkStatistic.getInstance(context);
            // Same lock as updateStatistics, so checking and clearing reportDue is one step: of
            // two tasks running at once, only one reports.
            synchronized (RequestIdGenerator.class) {
                if (!reportDue) {
                    return null;
                }
                reportDue = false;
                lastReported = ns.toString();
            }
            ns.report(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after every run, including the ones that found nothing due.
            statisticsRunning = false;
        }
    }
}
