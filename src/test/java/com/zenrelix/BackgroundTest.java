/*
 * Covers the background side of the app. A helper checks the heartbeat alarm's delay and action,
 * delivers it as a broadcast and builds the service its receiver starts. It then waits until that
 * service reports itself online, so pushes can arrive. One test follows a beat with a package
 * update, which must bring up the launcher. The other stores notification settings, reads them
 * back, and checks that pushed friend requests post notices and vibrate only when vibration is on,
 * with alerts kept at least 3 s apart.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;

import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.*;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.DeviceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Issue 13: the heartbeat and the push connection, notification settings. */
@RunWith(AppTestRunner.class)
public class BackgroundTest {

    /**
     * Each call fetches the service again from the current application, so it works in every
     * test's sandbox.
     */
    static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /** Fires the heartbeat alarm the app has set; the receiver starts the service, which signs in. */
    static ServiceController<XMPPBackgroundService> heartbeat() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        // The expected delay depends on the time of day: 60 minutes at night, 10 otherwise.
        long minutes = DeviceUtil.isNightTime() ? 60 : 10;
        // Minutes are rounded from the remaining milliseconds, so a trigger 599,700 ms ahead gives
        // 9.995 and counts as 10.
        assertEquals(minutes, Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0));
        // The pending intent's saved intent is the one the app scheduled, so it is re-sent as the
        // alarm would send it.
        Intent beat = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.zenrelix.action.HEART_BEAT", beat.getAction());
        app().sendBroadcast(beat);
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(XMPPBackgroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(beat.getAction(), start.getAction());
        // The service is built from the receiver's intent and given start id 1 and no flags, as a
        // first start.
        ServiceController<XMPPBackgroundService> service = Robolectric.buildService(XMPPBackgroundService.class, start).create().startCommand(0, 1);
        // Sign-in happens off the test thread, so the test polls until the service reports online.
        waitFor(service.get()::isOnline);
        return service;
    }

    @Test
    public void heartbeatRestoresPushAndPackageUpdateShowsLauncher() {
        signUp("马一");
        ServiceController<XMPPBackgroundService> service = heartbeat();
        // Handling a beat must schedule the next one, or the heartbeat would stop after one
        // firing.
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm()); // the next beat
        // The service is destroyed before the update broadcast, so the launcher the update starts
        // is the only activity queued.
        service.destroy();
        app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = shadowOf(app()).getNextStartedActivity();
        assertEquals(YinDaoActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notifySettingsStoredAndHonouredForPushNotices() {
        MySession friend = signUp("马二");
        MySession me = signUp("马三");
        NotifySetting.setViberationNotify(false);
        NotifySetting.setSleepMode(true);
        NotifySetting.setChatMsgNotify(false);
        NotifySetting.init(app()); // read back, as at the next start
        // The five values are read in this order; system and sound notices, never set here, must
        // read back true.
        assertEquals("false true false true true", NotifySetting.isViberationNotify() + " " + NotifySetting.isSleepMode() + " "
                + NotifySetting.isChatMsgNotify() + " " + NotifySetting.isSystemMsgNotify() + " " + NotifySetting.isSoundNotify());
        // Sleep mode is off again before the beat, and the pushes that follow are expected to post
        // notices.
        NotifySetting.setSleepMode(false);
        ServiceController<XMPPBackgroundService> service = heartbeat();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);

        // The friend sends the request from its own session; switching back to me lets my service
        // receive the push.
        use(friend);
        RelationApi.applyRelation(app(), me.getUid(), "认识一下");
        use(me);
        waitFor(() -> posted().size() == 1);
        long firstAlert = System.currentTimeMillis();
        assertTrue(posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("认识一下"));
        // Vibration is off, so the first notice must not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());

        NotifySetting.setViberationNotify(true);
        // Waiting past the 3 s window lets the second notice vibrate; inside the window it would
        // not.
        waitFor(() -> System.currentTimeMillis() - firstAlert > 3000); // one alert per 3 s at most
        use(friend);
        // The earlier relation is removed first so the next apply is a new request that is pushed
        // again.
        RelationApi.rejectOrDeleteRelation(app(), me.getUid(), null);
        RelationApi.applyRelation(app(), me.getUid(), "再打个招呼");
        use(me);
        waitFor(() -> shadowOf(vibrator).isVibrating());
        service.destroy();
    }
}
