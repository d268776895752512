/*
 * Static helpers that the meetup screen tests build on. They sign up users and remember each
 * user's phone so that a later step can log back in as them. They create meetups and applications
 * through the client API, asserting status 0 each time. They also read dialogs, toasts and
 * pull-to-refresh lists through Robolectric. PHONES is the shared state: signIn only works for a
 * uid that signUp registered earlier in the same JVM, and every API call runs as whoever signed in
 * last. Navigation follows a wait-then-build pattern: next waits for a started intent, checks its
 * target screen, then builds that activity.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.client.entity.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the start and meetup tests share: several users (SessionFixture) and switching between them, meetups made through MeetupApi, and reading screens. */
final class MeetupFixture {
    /**
     * Phone per uid, filled by signUp and read by signIn. Being static, it keeps every user signed
     * up during the JVM's run, across tests. A uid never added here makes signIn pass a null phone
     * to TokenApi.login.
     */
    private static final Map<Long, String> PHONES = new HashMap<>();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user signed up through the app's API (SessionFixture) and left signed in. */
    static long signUp(String name) {
        String phone = SessionFixture.newPhone();
        long uid = SessionFixture.signUp(name, phone);
        PHONES.put(uid, phone);
        // Fetching the user's own profile right after sign-up makes a broken session fail the test
        // here rather than later on some screen.
        assertEquals(0, ProfileApi.fetchSelfProfile(app()).getStatus());
        return uid;
    }

    /** Switches the app to another of those users: log-in, then its own profile. */
    static void signIn(long uid) {
        // Each of the two steps must answer status 0, so a failed switch of users stops the test
        // at once.
        assertEquals(0, TokenApi.login(app(), PHONES.get(uid), SessionFixture.PASSWORD, null, null).getStatus());
        assertEquals(0, ProfileApi.fetchSelfProfile(app()).getStatus());
    }

    /** A meetup of the signed-in user in city (null: the user's), meeting in the given number of seconds. */
    static long createMeetup(String title, int inSeconds, String city) {
        Meetup m = new Meetup();
        m.setType(1);
        m.setTitle(title);
        m.setDesc("说明");
        m.setCity(city);
        m.setCapacity(2);
        // Meet time is in whole seconds: if now were 5 000 000 ms and inSeconds were 3600, this
        // gives 5 000 + 3 600 = 8 600.
        m.setMeetTime((int) (System.currentTimeMillis() / 1000) + inSeconds);
        Response r = MeetupApi.createMeetup(app(), m, null, DateTime.now());
        // The server's message is the assertion text, so a rejected meetup shows why.
        assertEquals(r.getMessage(), 0, r.getStatus());
        // The new meetup's id is read from the id field of the response's data object.
        return r.getData().getAsJsonObject().get("id").getAsLong();
    }

    static void apply(long meetupId, String note) {
        MeetupApplyInfo info = new MeetupApplyInfo();
        info.setNote(note);
        assertEquals(0, MeetupApi.applyMeetup(app(), meetupId, info).getStatus());
    }

    static void idle() {
        // Runs every task already queued on the main looper, without waiting for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) {
        SessionFixture.waitFor(condition);
    }

    /** The next activity the given one started, checked to be of this class, and created. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peek leaves the intent queued and get then takes it, so the intent that was waited for
        // is the one checked and built.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Members.screenOf also resolves implicit intents through the package manager, so a start
        // by action is matched to its activity class too.
        assertEquals(cls.getName(), Members.screenOf(intent));
        // setup() runs create, start and resume, so the returned activity is already showing.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        // Idling first lets a toast that was posted to the main looper appear before the latest
        // text is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static ListView list(Activity a, int id) {
        // The id names the pull-to-refresh wrapper; the inner ListView it returns is the one that
        // holds the adapter.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A missing adapter yields an empty list rather than an exception, so waitUntil conditions
        // can poll a list that is still loading.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) { // not a header
                out.add(adapter.getItem(i));
            }
        }
        return out;
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            if (o instanceof Meetup) {
                out.add(((Meetup) o).getTitle());
            }
        }
        return out;
    }

    static String unique(String prefix) {
        // nanoTime gives each title a distinct suffix within the run, so a test can find its own
        // meetup among those other tests left on AppTestRunner's server.
        return prefix + System.nanoTime();
    }
}
