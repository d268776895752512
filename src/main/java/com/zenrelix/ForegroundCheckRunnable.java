/*
 * Runs five seconds after a resume, posted by AppLifecycleCallbacks. It opens UpdateAppActivity as
 * a non-forced update only if the activity that scheduled it is still the top activity of the top
 * task. Both package and class name must match, so another app on top, or another screen of this
 * app, suppresses the prompt.
 */
package com.zenrelix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrelix.client.entity.ServerConfig;

import java.util.List;

/* Used by AppLifecycleCallbacks. */
final class ForegroundCheckRunnable implements Runnable {
    ForegroundCheckRunnable(AppLifecycleCallbacks outer, Activity activity) {
        super();
        this.outer = outer;
        this.activity = activity;
    }

    @Override
	public final void run() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the top one. An empty list leaves isForeground
        // false, so nothing is launched.
        List<ActivityManager.RunningTaskInfo> localRecentTaskInfoList = activityManager.getRunningTasks(1);
        boolean isForeground = false;
        if (localRecentTaskInfoList.size() > 0) {
            String localClsName = activity.getClass().getName();
            String localPkgName = activity.getPackageName();
            String topClsName = localRecentTaskInfoList.get(0).topActivity.getClassName();
            String topPkgName = localRecentTaskInfoList.get(0).topActivity.getPackageName();
            if (TextUtils.equals(localPkgName, topPkgName) && TextUtils.equals(localClsName, topClsName)) {
                isForeground = true;
            }
        }

        if (isForeground) {
            Intent intent = new Intent(activity, UpdateAppActivity.class);
            // forceUpdate false lets the user dismiss the prompt. The download info is read from
            // ServerConfig when the runnable runs, not when it was scheduled.
            intent.putExtra("forceUpdate", false);
            intent.putExtra("downloadInfo", ServerConfig.getLatestAppDownloadInfo());
            activity.startActivity(intent);
        }
    }

    final AppLifecycleCallbacks outer;
    final Activity activity;
}
