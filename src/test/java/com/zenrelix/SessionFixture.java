/*
 * Provides the waiting and sign-up steps the tests share. waitFor pumps the Robolectric main
 * looper while real background threads work, because callbacks posted to the main thread only run
 * when the looper is idled. signUp makes sure a position is known, then lets the AsyncTask pool
 * drain, then calls the registration steps in order: SMS code, mobile registration with that code,
 * profile registration, then log-in. It asserts status 0 after each step and ends with the app
 * logged in.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;

import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the tests: waiting for background work, and a user signed up through the app's
 * own API against the running server, its session kept as the app keeps it.
 */
public final class SessionFixture {

    /**
     * Password given to every signed-up user, and reused for the log-in right after registration.
     */
    public static final String PASSWORD = "secret1";

    /** Runs the main looper until done holds, for up to about five seconds. */
    public static void waitFor(BooleanSupplier done) {
        // 250 rounds of a 20 ms sleep make about five seconds. The condition is checked before
        // each round, so one that already holds costs nothing.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure.
                throw new AssertionError(e);
            }
        }
        // One last idle and check after the loop, so a condition that became true during the final
        // sleep still passes, and a false one fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The device has a position (the location stand-in reads it from system properties). */
    public static void located() {
        // Set only when absent, so a position set beforehand is kept.
        if (System.getProperty("zenrelix.latitude") == null) {
            System.setProperty("zenrelix.latitude", "39.9042");
            System.setProperty("zenrelix.longitude", "116.4074");
            System.setProperty("zenrelix.address", "北京市东城区");
        }
        // Asks the app to refresh its location, then waits until one arrives.
        BaseApplication.updateLocation();
        waitFor(() -> BaseApplication.getLocation() != null);
    }

    /** A mobile number no other test has used on the shared server. */
    public static String newPhone() {
        // 139 followed by a number from 10000000 to 99999999, so the result always has 11 digits.
        // The random draw makes a clash unlikely but not impossible.
        return "139" + (10_000_000 + new Random().nextInt(90_000_000));
    }

    /**
     * SMS code, sign-up with it, the registration form, then log-in: afterwards the app holds the
     * new user's full session (BaseApplication.isLoggedIn()). Returns the user's uid.
     */
    public static long signUp(String name) {
        return signUp(name, newPhone());
    }

    /** The same with the given (new) mobile number. */
    public static long signUp(String name, String phone) {
        Context app = RuntimeEnvironment.getApplication();
        located();
        // an earlier test's screens may still have requests out: one that meets a 401 would
        // register a trial session over the new user's
        for (int i = 0; i < 250 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The SMS code sent here is read back through the test runner and passed to the next call.
        assertEquals(0, CaptchaApi.generateCode(app, phone, 0, null, "register").getStatus());
        assertEquals(0, TokenApi.registerMobile(app, phone, PASSWORD, AppTestRunner.lastSmsCode(phone)).getStatus());
        assertEquals(0, ProfileApi.registerUser(app, name, "北京", "互联网", "", 1, null).getStatus());
        assertEquals(0, TokenApi.login(app, phone, PASSWORD, null, null).getStatus());
        // After the log-in, the app must hold the session, and its uid is returned.
        assertTrue(BaseApplication.isLoggedIn());
        return BaseApplication.getCurrentUid();
    }
}
