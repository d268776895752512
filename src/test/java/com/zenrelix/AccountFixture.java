/*
 * Steps shared by the account screen tests: typing into fields, clicking and then running the main
 * looper's posted work, waiting for and checking the next started screen and building it from that
 * intent, polling AppTestRunner.lastSmsCode for a fresh code, and wiping the stored session. Waits
 * go through SessionFixture.waitFor so background server calls can finish first.
 */
package com.zenrelix;

import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenrelix.client.entity.MySession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps of the account screen tests (SessionFixture has the sign-up): typing and clicking, the
 *  next screen, SMS codes from the server log, the local session dropped. */
final class AccountFixture {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted before the caller continues; replies
        // from background requests still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity starts, once its server call came back. */
    static Intent next(Activity from, String className) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // screen would wait for another start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen.getName())).setup().get();
    }

    /** The code the server "sent" to the phone after the one given (null: any). */
    static String smsCode(String phone, String before) {
        // Comparing with the previous code waits for a newer one; for example, with before
        // "123456" it returns only once a different code is logged, and with null any code counts.
        waitFor(() -> AppTestRunner.lastSmsCode(phone) != null && !AppTestRunner.lastSmsCode(phone).equals(before));
        return AppTestRunner.lastSmsCode(phone);
    }

    /** Forgets the local session, as on a fresh install. */
    static void signOutHere() {
        MySession s = BaseApplication.getUserSession();
        s.clearSession();
        // The blanked tokens are saved to preferences as well, so a later loadSession reads this
        // cleared state and not the old one.
        s.setAt("");
        s.setRt("");
        s.saveSession(RuntimeEnvironment.getApplication());
    }
}
