package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;

import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Meetup;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.client.entity.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared test fixture: users signed up through the app's own API, switching sessions, meetups made through MeetupApi, and waiting for the app's background work. */
final class AppFixture {
    static final String PASSWORD = "secret1";
    private static final Map<Long, String> MOBILES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static {
        if (System.getProperty("zenrelix.latitude") == null) {
            System.setProperty("zenrelix.latitude", "39.9087");
            System.setProperty("zenrelix.longitude", "116.3975");
            System.setProperty("zenrelix.address", "北京市东城区");
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a new mobile account with an SMS code, fills in its profile, and leaves it signed in. */
    static long signUp(String name) {
        idle(); // the location fix the profile sends
        String mobile = "13" + (100000000 + RANDOM.nextInt(900000000));
        assertEquals(0, CaptchaApi.generateCode(app(), mobile, 0, null, "register").getStatus());
        assertEquals(0, TokenApi.registerMobile(app(), mobile, PASSWORD, AppTestRunner.lastSmsCode(mobile)).getStatus());
        assertEquals(0, ProfileApi.registerUser(app(), name, "北京", "互联网", "", 1, null).getStatus());
        long uid = BaseApplication.getCurrentUid();
        MOBILES.put(uid, mobile);
        signIn(uid); // the session now carries the profile: signed in
        return uid;
    }

    static void signIn(long uid) {
        assertEquals(0, TokenApi.login(app(), MOBILES.get(uid), PASSWORD, null, null).getStatus());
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
        m.setMeetTime((int) (System.currentTimeMillis() / 1000) + inSeconds);
        Response r = MeetupApi.createMeetup(app(), m, null, org.b.a.b_2.a());
        assertEquals(r.getMessage(), 0, r.getStatus());
        return r.getData().getAsJsonObject().get("id").getAsLong();
    }

    static void apply(long meetupId, String note) {
        MeetupApplyInfo info = new MeetupApplyInfo();
        info.setNote(note);
        assertEquals(0, MeetupApi.applyMeetup(app(), meetupId, info).getStatus());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's tasks answer from the server), at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; server log tail: " + AppTestRunner.server.log().subList(Math.max(0, AppTestRunner.server.log().size() - 5), AppTestRunner.server.log().size()));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, checked to be of this class, and created. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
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
        return prefix + System.nanoTime();
    }
}
