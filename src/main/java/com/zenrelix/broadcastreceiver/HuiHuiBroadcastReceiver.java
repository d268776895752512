/*
 * Starts or stops XMPPBackgroundService in response to broadcasts, and drives a one-shot wake-up
 * alarm that is re-armed each time. A shutdown broadcast stops the service, and a package-replaced
 * broadcast relaunches YinDaoActivity. Any other action starts the service if it is not already
 * running and then arms the next heartbeat. scheduleHeartBeat cancels the shared PendingIntent
 * before setting the alarm, so at most one heartbeat is pending. If the heartbeat broadcast is
 * delivered back here, it takes that last branch, so each heartbeat arms the next one.
 */
package com.zenrelix.broadcastreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.zenrelix.YinDaoActivity;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.LogUtils;

public class HuiHuiBroadcastReceiver extends BroadcastReceiver {

    private final static Intent    HEART_BEAT_INTENT    = new Intent("com.zenrelix.action.HEART_BEAT");

    static {
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app's receivers even while
        // the package is in the stopped state. It is set once here, before any PendingIntent is
        // built from this intent.
        HEART_BEAT_INTENT.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    }

    /**
     * Created on the first scheduleHeartBeat call and reused after that, so cancel() always
     * targets the same alarm that set() armed.
     */
    private static PendingIntent   heartBeatPendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LogUtils.logInfo(HuiHuiBroadcastReceiver.class, "action = " + action);
        if (action.equals(Intent.ACTION_SHUTDOWN)) {
            LogUtils.logDebug(HuiHuiBroadcastReceiver.class, "System shutdown, stopping service.");
            context.stopService(new Intent(context, XMPPBackgroundService.class));
        } else if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            LogUtils.logDebug(HuiHuiBroadcastReceiver.class, "package replaced, restart activity");
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setComponent(new ComponentName(context, YinDaoActivity.class));
            // NEW_TASK is needed because the receiver's context is not an activity.
            // RESET_TASK_IF_NEEDED brings an existing task to its launch state.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(mainIntent);
        } else {
            if (!DeviceUtil.isServiceRunning(context, XMPPBackgroundService.class.getName())) {
                final Intent serviceIntent = new Intent(context, XMPPBackgroundService.class);
                LogUtils.logInfo(HuiHuiBroadcastReceiver.class, "后台服务自启动.....");
                // The service intent carries the broadcast's own action, whether that is a
                // heartbeat or any other action that reached this branch.
                serviceIntent.setAction(action);
                context.startService(serviceIntent);
            } else {
                LogUtils.logInfo(HuiHuiBroadcastReceiver.class, "Service is running...");
            }
            // The heartbeat is rescheduled whether or not the service was already running.
            scheduleHeartBeat(context);
        }

    }

    /**
     * Can be called without a receiver instance. Each call cancels any pending heartbeat and arms
     * a new one counted from the current time.
     */
    public static void scheduleHeartBeat(Context context) {
        // 取消定时，以保证Alarm不重叠
        if (heartBeatPendingIntent == null) {
            heartBeatPendingIntent = PendingIntent.getBroadcast(context, 0,
                    HuiHuiBroadcastReceiver.HEART_BEAT_INTENT, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(heartBeatPendingIntent);
        long intervalMillis;
        if (DeviceUtil.isNightTime()) {
            // 夜间每60分钟一次心跳
            intervalMillis = DateUtils.HOUR_IN_MILLIS;
        } else {
            intervalMillis = 10 * DateUtils.MINUTE_IN_MILLIS;
        }
        // For example, by day the alarm fires 10 × 60,000 = 600,000 ms from now, and at night
        // 3,600,000 ms from now. RTC_WAKEUP wakes the device for it.
        long startTimeMillis = System.currentTimeMillis() + intervalMillis;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                startTimeMillis, heartBeatPendingIntent);
    }

}
