package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests: waiting on the server, typing and clicking, and a user
 *  signed up through the app's own API (SMS code read from the server log). */
final class AccountFixture {
    static final String PASSWORD = "secret1";
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    static {
        System.setProperty("zenrelix.latitude", "39.9087");
        System.setProperty("zenrelix.longitude", "116.3975");
        System.setProperty("zenrelix.address", "北京市东城区");
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A number the server has not seen in this run. */
    static String newPhone() {
        return String.format("139%08d", SEQ.incrementAndGet());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity starts, once its server call came back. */
    static Intent next(Activity from, String className) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen.getName())).setup().get();
    }

    static String smsCode(String phone, String before) {
        waitFor(() -> AppTestRunner.lastSmsCode(phone) != null && !AppTestRunner.lastSmsCode(phone).equals(before));
        return AppTestRunner.lastSmsCode(phone);
    }

    /** Signs up a full account (number, password, name) through the API and keeps its session. */
    static String signUp(String name) {
        waitFor(() -> BaseApplication.getLocation() != null);
        String phone = newPhone();
        assertEquals(0, CaptchaApi.generateCode(app(), phone, 0, null, "register").getStatus());
        assertEquals(0, TokenApi.registerMobile(app(), phone, PASSWORD, smsCode(phone, null)).getStatus());
        assertEquals(0, ProfileApi.registerUser(app(), name, "北京", "互联网", "", 1, "").getStatus());
        TokenApi.refreshSession(app());
        assertTrue(BaseApplication.isLoggedIn());
        return phone;
    }
}
