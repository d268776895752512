/*
 * Shared helpers for the profile, place, web and background tests. They set or clear a fixed
 * position through system properties and sign users up through SessionFixture. Each sign-up
 * returns a separate session object that use() installs later to switch users, and every switch or
 * sign-up asserts a successful profile fetch. Screens are built through Robolectric either from a
 * deep link, checked against the router's choice, or from the intent another screen started last.
 * The helpers also read texts, tap under a frozen Joda clock and turn NumberPicker wheels the way
 * the UI does.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.util.DeepLinkRouter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Fixture of the profile, place, web and background tests, beside SessionFixture: a set position,
 * switching between users signed up through the app's API, screens opened as the app opens them.
 */
final class AppUsers {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The location stand-in reports Beijing (true) or nothing. */
    static void located(boolean on) {
        // Each pair is a property suffix and its value; all three are set or all three cleared, so
        // a position is never half reported.
        String[][] settings = { { "latitude", "39.9087" }, { "longitude", "116.3975" }, { "address", "北京市东城区" } };
        for (String[] p : settings) {
            if (on) {
                System.setProperty("zenrelix." + p[0], p[1]);
            } else {
                System.clearProperty("zenrelix." + p[0]);
            }
        }
    }

    /** A new signed-in user (互联网, 北京) with the profile cached; the copy of the session is for use(). */
    static MySession signUp(String name) {
        // Switched on before the sign-up, so the signed-up user always starts with a position
        // reported.
        located(true);
        SessionFixture.signUp(name);
        // Status 0 is the only accepted result; the fetch also fills the profile cache the tests
        // later read.
        assertEquals(0, ProfileApi.fetchSelfProfile(app()).getStatus());
        // A new object, filled from the app's current session, so a later sign-up replacing that
        // session leaves the returned one intact.
        MySession kept = new MySession();
        kept.updateAndSave(app(), BaseApplication.getUserSession());
        return kept;
    }

    /** Switches the app to a user signed up before. */
    static void use(MySession user) {
        // The switch only takes effect for the profile once it is fetched again for the new user,
        // which the assertion requires to succeed.
        BaseApplication.setSession(user);
        assertEquals(0, ProfileApi.fetchSelfProfile(app()).getStatus());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through creation to a resumed, visible state, so its views
        // can be found and clicked at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen of a deep link, as DeepLinkRouter opens it. */
    static <T extends Activity> T open(Class<T> screen, String uri) {
        Intent intent = DeepLinkRouter.createIntentForUri(app(), uri);
        // Fails before any activity is built when the router sends the link to a different screen.
        assertEquals(screen.getName(), Members.screenOf(intent));
        return start(screen, intent);
    }

    /** The screen the given one started last, brought up. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric removes the intent from the queue it returns, so each call sees the next
        // screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), Members.screenOf(intent));
        return start(screen, intent);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A text of a list's row, as its adapter binds it. */
    static String text(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate and bind a fresh row for that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the view while the clock (Joda's, which the date pickers read) shows the given time. */
    static void tapAt(DateTime time, View view) {
        DateTimeUtils.setCurrentMillisFixed(time.getMillis());
        try {
            view.performClick();
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** Turns a wheel of the dialog as a finger would: a new value, then the wheel's listener. */
    static NumberPicker wheel(Dialog dialog, int id, int value) {
        NumberPicker wheel = dialog.findViewById(id);
        int old = wheel.getValue();
        // setValue does not notify the wheel's listener, so the listener is called by hand with
        // the old and new value.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        return wheel;
    }
}
