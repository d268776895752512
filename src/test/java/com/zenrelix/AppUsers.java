package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.util.DeepLinkRouter;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Fixture of the profile, place, web and background tests: users signed up through the app's own
 * API (the SMS code read from the backend's log), screens opened the way the app opens them, and
 * waiting for background work while the main looper runs.
 */
final class AppUsers {
    private static final Random RND = new Random();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The location stand-in reports Beijing (true) or nothing. */
    static void located(boolean on) {
        for (String[] p : new String[][] { { "latitude", "39.9087" }, { "longitude", "116.3975" }, { "address", "北京市东城区" } }) {
            if (on) {
                System.setProperty("zenrelix." + p[0], p[1]);
            } else {
                System.clearProperty("zenrelix." + p[0]);
            }
        }
    }

    /** A new user (industry 互联网, city 北京), signed in with the profile cached; returns the phone. */
    static String signUp(String name) {
        located(true);
        BaseApplication.updateLocation();
        waitFor(() -> BaseApplication.getLocation() != null);
        String phone = "135" + (10000000 + RND.nextInt(90000000));
        CaptchaApi.generateCode(app(), phone, 0, null, "register");
        TokenApi.registerMobile(app(), phone, "secret1", AppTestRunner.lastSmsCode(phone));
        assertEquals(0, ProfileApi.registerUser(app(), name, "北京", "互联网", null, 1, null).getStatus());
        signIn(phone);
        return phone;
    }

    static long signIn(String phone) {
        assertEquals(0, TokenApi.login(app(), phone, "secret1", null, null).getStatus());
        assertEquals(0, ProfileApi.fetchSelfProfile(app()).getStatus());
        return BaseApplication.getCurrentUid();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen of a deep link, as DeepLinkRouter opens it. */
    static <T extends Activity> T open(Class<T> screen, String uri) {
        Intent intent = DeepLinkRouter.createIntentForUri(app(), uri);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The screen the given one started last, brought up. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }
}
