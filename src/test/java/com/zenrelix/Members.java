/*
 * Reusable test members and device helpers. signUp keeps a copy of the session that SessionFixture
 * leaves in BaseApplication, so a member can later take the device back with use(), which also
 * wipes the local tables and reloads contacts. A member can also act on the server directly with
 * call(), which sends raw HTTP requests carrying their ticket. A single static push controller
 * backs online() and offline(), so only one push service is held at a time. waitFor is the polling
 * loop the other helpers rely on. Device serves fixed rows for any authority installed into it,
 * and backend reads the test server's in-memory store by reflection.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.db.DaoSession;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.ContactCache;
import com.zenrelix.util.DeepLinkRouter;

import de.greenrobot.dao.AbstractDao;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
* Test fixture: members signed up (SessionFixture), a switch of the device to one of them (their session, an empty local database),
 * a wait for background answers, and a look into the backend's memory.
 */
public final class Members {
    /**
     * Holds the ticket that call() sends and the session that use() restores.
     */
    public final MySession session;
    public final String name;
    public final String mobile;

    private Members(MySession session, String name, String mobile) {
        this.session = session;
        this.name = name;
        this.mobile = mobile;
    }

    public long uid() {
        return session.getUid();
    }

    /** Registers a new member (SessionFixture's sign-up); the device is then signed in as them. */
    public static Members signUp(String name) {
        String mobile = SessionFixture.newPhone();
        SessionFixture.signUp(name, mobile);
        Gson gson = new Gson();
        // The Gson round trip builds a separate MySession object, so later sign-ups that replace
        // the app's session don't change this member's.
        return new Members(gson.fromJson(gson.toJson(BaseApplication.getUserSession()), MySession.class), name, mobile);
    }

    /** Both ask each other: they are friends. */
    public void befriend(Members other) {
        // Each side applies with their own ticket, this member first and then the other.
        call("POST", "/relation/apply", "targetId=" + other.uid());
        other.call("POST", "/relation/apply", "targetId=" + uid());
    }

    /** This member acting from their own device: one request to the backend with their ticket. */
    public JsonObject call(String method, String path, String form) {
        try {
            // The URL is the test server's HTTP base plus the path, for example /relation/apply.
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.server.httpBase() + path).openConnection();
            c.setRequestMethod(method);
            // Sends this member's ticket, whoever the app is currently signed in as.
            c.setRequestProperty("TICKET", session.getAt());
            // A null form sends no body.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // The whole body is read as UTF-8 and parsed as one JSON object. An HTTP error status
            // makes getInputStream throw an IOException, which becomes the AssertionError below.
            JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // A nonzero status fails the test, with the full answer as the message.
            assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The one controller online() created. offline() destroys it and sets it back to null. A
     * second online() without offline() only replaces the reference.
     */
    private static ServiceController<XMPPBackgroundService> push;

    /** Starts the push service as the app does and waits until it is signed in; bindService gets it. */
    public static XMPPBackgroundService online() {
        push = Robolectric.buildService(XMPPBackgroundService.class).create().startCommand(0, 1);
        XMPPBackgroundService service = push.get();
        // Waits up to 30 s for the service to sign in.
        waitFor(service::isOnline);
        // Registers the service's binder, so the app's bindService calls for XMPPBackgroundService
        // get this running instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPBackgroundService.class), service.onBind(null));
        return service;
    }

    /** Ends the push service of the test, if one runs. */
    public static void offline() {
        if (push != null) {
            push.destroy();
            push = null;
        }
    }

    /** The device now belongs to this member: their session, nothing stored from another one, their relations. */
    public Members use() {
        // The session is set before contacts load, so the cache is filled for this member.
        BaseApplication.setSession(session);
        DaoSession db = BaseApplication.getDaoSession();
        // These seven tables hold data from whoever used the device before; clearing them keeps
        // one member's chats and contacts from showing up for another.
        for (AbstractDao<?, ?> dao : new AbstractDao<?, ?>[] { db.commonInfoDao, db.contactDao, db.groupChatDao,
                db.chatMessageDao, db.recentMessageDao, db.systemMessageDao, db.phoneContactDao }) {
            dao.deleteAll();
        }
        boolean[] pulled = { false };
        // The callback sets the flag; a one-element array is used because a lambda can't assign a
        // local variable.
        ContactCache.load(RuntimeEnvironment.getApplication(), false, () -> pulled[0] = true);
        waitFor(() -> pulled[0]);
        return this;
    }

    /** Runs the main looper until the condition holds (background tasks answer), 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper, checks the condition, then sleeps 25 ms. With a 30 000
        // ms deadline that is at most about 1 200 rounds, fewer when the check itself takes time.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes without the condition holding.
        fail("condition not reached");
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        // Searches the whole window of the activity through its decor view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Opens the screen of an app route (content:///...) the way DeepLinkRouter starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String route) {
        Intent intent = DeepLinkRouter.createIntentForUri(RuntimeEnvironment.getApplication(), route);
        try {
            // The activity class is loaded by the name that screenOf resolves.
            Class<T> screen = (Class<T>) Class.forName(screenOf(intent));
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the intent starts: its component, or the one the manifest gives its action. */
    public static String screenOf(Intent intent) {
        // An explicit intent names its class. An implicit one is resolved by the package manager
        // against the manifest, taking the matched activity's name.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Starts the screen the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Unlike MeetupFixture.next, this takes the intent without waiting and reads its component
        // directly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The device's content (phone book, photos): rows a provider serves for a content authority. */
    public static final class Device extends ContentProvider {
        /**
         * Columns and rows are kept per authority in static maps, so every Device instance serves
         * the same data.
         */
        private static final Map<String, String[]> COLUMNS = new HashMap<String, String[]>();
        private static final Map<String, List<Object[]>> ROWS = new HashMap<String, List<Object[]>>();

        /** Serves these rows under the authority (replacing what it served); the list takes more. */
        public static List<Object[]> install(String authority, String[] columns, Object[]... rows) {
            COLUMNS.put(authority, columns);
            // A mutable copy is stored and returned, so rows a test adds after install show up in
            // later queries.
            ROWS.put(authority, new ArrayList<Object[]>(Arrays.asList(rows)));
            // Registers a Device for the authority with Robolectric, so content resolver queries
            // on it reach this class.
            Robolectric.setupContentProvider(Device.class, authority);
            return ROWS.get(authority);
        }

        /** The phone book: rows of name, number, contact id. */
        public static List<Object[]> phoneBook(Object[]... rows) {
            return install(ContactsContract.AUTHORITY, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID }, rows);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the uri's authority is used. Projection, selection, args and order are ignored,
            // so every query returns all rows of that authority.
            MatrixCursor cursor = new MatrixCursor(COLUMNS.get(uri.getAuthority()));
            for (Object[] row : ROWS.get(uri.getAuthority())) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A field of the backend replacement's in-memory store, e.g. backend("reports"). */
    public static Object backend(String field) {
        try {
            // Reads the server object's private db field, then the named field inside it.
            Object db = get(AppTestRunner.server, "db");
            return get(db, field);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
