/*
 * Runs XMPPBackgroundService under Robolectric and drives its parts directly. With no session, one
 * periodic check must make the service stop itself. A push notice that throws while it is being
 * built must still leave the service's wake lock released.
 */
package com.zenrelix.service;

import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrelix.AppTestRunner;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.PushMessage;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The push service's own timers and notices, beside BackgroundTest: what only this package reaches. */
@RunWith(AppTestRunner.class)
public class ServiceChecksTest {

    @Test
    public void signedOutAndHiddenTheServiceStopsAtTheSixthInterval() {
        BaseApplication.getUserSession().clearSession();
        XMPPBackgroundService service = Robolectric.buildService(XMPPBackgroundService.class).create().get();
        service.tickCount = 360; // six intervals by day and by night
        new PeriodicCheckTask(service).run(); // posts the check, then counts the tick
        // Runs the check that was posted to the main looper. Without this idle, the posted work
        // never runs, so the service could never stop itself.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aNoticeThatFailsToBuildLetsTheWakeLockGo() {
        XMPPBackgroundService service = Robolectric.buildService(XMPPBackgroundService.class).create().get();
        try {
            service.showPushMessage(new PushMessage(new Message(), null)); // a push without text
        } catch (NullPointerException noText) {
            // the notice can't be built
        }
        // This holds only if the service releases the lock on the failure path as well. The
        // exception is swallowed above so that this assertion is always reached.
        assertFalse(service.wakeLock.isHeld());
    }
}
