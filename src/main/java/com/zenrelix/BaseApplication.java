// The application object: process-wide state the screens, adapters and the HTTP layer read
// statically (session and user, city and location, image loader and placeholders, database
// session, network type, toasts) and the meetup-list request.
package com.zenrelix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenrelix.broadcastreceiver.HuiHuiBroadcastReceiver;
import com.zenrelix.client.api.ConfigApi;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.BasicProfile;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.MeetupList;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.client.entity.NotifySetting;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.client.entity.UserConfig;
import com.zenrelix.db.DaoMaster;
import com.zenrelix.db.DaoSession;
import com.zenrelix.util.CityUtils;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.NetworkUtils;
import com.zenrelix.util.PrefUtil;

/**
 * Holds only static state, so any class can read it without a Context. Most fields are filled in
 * onCreate, and are null or zero if read before it runs.
 */
public class BaseApplication extends Application {

    public static final String TAG = "BaseApplication";

    public static Context appContext;
    private static BaseApplication instance;

    /**
     * Final: the auth data changes through updateAndSave and the object is never replaced, so
     * references from getUserSession keep pointing at it.
     */
    private static final MySession session = new MySession();
    private static User currentUser;
    private static UserConfig userConfig;
    /** the city chosen by the user */
    private static String city;

    /**
     * Null until the first position fix has been stored.
     */
    public static BDLocation location;
    public static LocationClient locationClient;
    public static int locationRetryCount;

    /**
     * Zero means no schema upgrade happened; getDaoSession reads it after opening the database.
     */
    public static int dbOldVersion;
    private static DaoSession daoSession;

    public static ImageLoader imageLoader;
    public static DisplayImageOptions displayOptions;
    public static DisplayImageOptions imageOptions;
    public static DisplayImageOptions avatarOptions;
    public static Bitmap defaultImage;
    public static Bitmap loadFailedBitmap;
    public static Bitmap expiredBitmap;
    public static Bitmap typeFourAvatar;
    public static Bitmap typeSixteenAvatar;
    /** by gender: 0 woman, 1 man, 2 undisclosed */
    private static Bitmap[] genderAvatars;

    /**
     * Order matters: city is read before MeetupData.init, which receives getCity(), and the
     * location client exists before updateLocation starts it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        session.loadSession(this);
        // Restores the profile that setCurrentUser saved as JSON; with nothing saved the pref is
        // null and the user stays null until fetched again.
        currentUser = new Gson().fromJson(PrefUtil.getString(this, "currentUser", null), User.class);
        city = PrefUtil.getString(this, "city", null);
        userConfig = new UserConfig();
        initImages();
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new LocationReceiver(this));
        updateLocation();
        MeetupData.init(this, getCity());
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        NotifySetting.init(this);
        HuiHuiBroadcastReceiver.scheduleHeartBeat(this);
        // The config request runs on a plain thread, so onCreate does not wait for the network.
        new Thread(() -> ConfigApi.fetchServerConfig(appContext)).start();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initImages() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Resource id 0 gives no drawable of its own while loading, unlike the image and avatar
        // options.
        displayOptions = options(0);
        imageOptions = options(R.drawable.image_placeholder);
        avatarOptions = options(R.drawable.avatar_secret);
        defaultImage = bitmap(R.drawable.image_placeholder);
        loadFailedBitmap = bitmap(R.drawable.image_failed);
        expiredBitmap = bitmap(R.drawable.image_expired);
        // Both avatar types share one bitmap object, so drawing on one changes the other.
        typeFourAvatar = typeSixteenAvatar = bitmap(R.drawable.avatar_special);
        // Array order is the gender index getDefaultAvatar uses: 0 woman, 1 man, 2 the undisclosed
        // avatar.
        genderAvatars = new Bitmap[] { bitmap(R.drawable.avatar_woman), bitmap(R.drawable.avatar_man),
                bitmap(R.drawable.avatar_secret) };
    }

    /**
     * Every option set caches in memory and on disk; they differ only in the drawable shown while
     * loading.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Rasterises any drawable to a fixed 120×120 ARGB bitmap. setBounds is needed because a
     * drawable paints only inside its bounds, and with none set nothing would be drawn.
     */
    private Bitmap bitmap(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId, null);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 120, 120);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getDefaultAvatar(Integer gender) {
        // Out-of-range and null values fall back to index 2: gender 1 gives the man avatar, while
        // null, -1 or 5 all give the undisclosed one.
        return genderAvatars[gender == null || gender < 0 || gender > 1 ? 2 : gender];
    }

    // ---- session and user

    public static MySession getUserSession() {
        return session;
    }

    /** Stores a session from the auth endpoints; another account drops the cached user. */
    public static void setSession(MySession newSession) {
        // The cached user is dropped only when the new session names a different, non-zero uid.
        // Example: held uid 42, new uid 57 clears it, while a new uid of 0 or 42 keeps it.
        if (newSession != null && newSession.getUid() != 0 && newSession.getUid() != session.getUid()) {
            setCurrentUser(null);
        }
        session.updateAndSave(appContext, newSession);
    }

    /** A trial session (no profile name) or one marked "zombie" after a failed refresh is not logged in. */
    public static boolean isLoggedIn() {
        // Example: hasAuth true with at equal to "zombie" gives false, so the user is sent to log
        // in again.
        return session.hasAuth() && !"zombie".equals(session.getAt());
    }

    public static boolean needsLogin() {
        return !isLoggedIn();
    }

    /** True when logged in; otherwise opens the login screen and returns false. */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn()) {
            return true;
        }
        // The login screen is named by a string, so a wrong class name fails only at run time,
        // when startActivity finds no such activity.
        activity.startActivity(new Intent().setClassName(activity, "com.zenrelix.LoginPhoneActivity"));
        return false;
    }

    public static long getCurrentUid() {
        // 0 means no session yet; MeetupListTask registers a trial account in that case.
        return session.getUid();
    }

    /** The full profile of the signed-in user, or null until ProfileApi has fetched it. */
    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
        // Persisted so onCreate can restore it. A null user is written as the JSON text "null",
        // which Gson reads back as null.
        PrefUtil.putString(appContext, "currentUser", new Gson().toJson(user));
    }

    public static BasicProfile getProfile() {
        return session.getBasicInfo();
    }

    public static UserConfig getUserConfig() {
        return userConfig;
    }

    // ---- location and city

    public static BDLocation getLocation() {
        return location;
    }

    /** (Re)starts the location client; LocationReceiver stores the fix and stops it. */
    public static void updateLocation() {
        // The retry count starts over for every explicit request.
        locationRetryCount = 0;
        // The client exists only after onCreate; an earlier call does nothing.
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /** The city chosen for the lists; null: they follow the location (MeetupApi sends coordinates). */
    public static String getCity() {
        return city;
    }

    /**
     * The city the user is in: the last chosen city, else the city of the location's address
     * ("北京市东城区": 北京), since the location stand-in (BDLocation) reports no city name.
     */
    public static String getCurrentCity() {
        String address = location == null ? null : location.getAddrStr();
        // Trace: city null and address "北京市东城区" give indexOf('市') = 2, so "北京市" goes to
        // CityUtils.toCityName. With a chosen city, no fix, or no '市' in the address, the chosen
        // city (possibly null) is returned.
        return city != null || address == null || !address.contains("市") ? city
                : CityUtils.toCityName(appContext, address.substring(0, address.indexOf('市') + 1));
    }

    public static void setCity(String newCity) {
        // MeetupData learns the new city before the field changes, so getCity still returns the
        // old city while changeCity runs.
        MeetupData.changeCity(newCity);
        city = newCity;
        PrefUtil.putString(appContext, "city", newCity);
    }

    // ---- database

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // getWritableDatabase is where SQLiteOpenHelper runs onCreate or onUpgrade, so
            // dbOldVersion is only meaningful after this line.
            SQLiteDatabase db = new DatabaseHelper(appContext, "zenrelix.db").getWritableDatabase();
            if (dbOldVersion != 0) {
                // DatabaseHelper.onUpgrade keeps no old table: rebuild them all for the new schema.
                Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                        + " AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null);
                while (tables.moveToNext()) {
                    db.execSQL("DROP TABLE \"" + tables.getString(0) + "\"");
                }
                tables.close();
                DaoMaster.createAllTables(db);
            }
            // Cached: every later call returns this same session.
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    public static void onDatabaseUpgrade() {
        LogUtils.logInfo(TAG, "database schema changed, tables will be rebuilt");
    }

    // ---- device, network, flags

    /** 0 none, 1 wifi, 2 mobile */
    public static int getNetworkType() {
        return NetworkUtils.getNetworkType(appContext);
    }

    public static String getDeviceInfo(Context context) {
        // Ignores the context and returns the build fingerprint, which is the same for every app
        // on the device.
        return Build.FINGERPRINT;
    }

    public static void showToast(final String text) {
        // Posting to the main looper lets background threads such as doInBackground call this; the
        // toast appears later, after this method returns.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }

    public static boolean isTestBuild() {
        // Boolean.getBoolean reads a JVM system property and is true only when it equals "true",
        // ignoring case; when unset it is false.
        return Boolean.getBoolean("zenrelix.testBuild");
    }

    public static boolean isTestServer() {
        return Boolean.getBoolean("zenrelix.testServer");
    }

    /** debug logging on (LogUtils) */
    public static boolean isDebugLogEnabled() {
        return isTestBuild();
    }

    /** True once per calendar day. */
    public static boolean shouldReportUserActive() {
        // The yyyyMMdd string of the local time zone, so the day changes at local midnight.
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        if (today.equals(PrefUtil.getString(appContext, "activeDay", null))) {
            return false;
        }
        // Stored before returning true, so a second call on the same day gives false even if the
        // report that followed failed.
        PrefUtil.putString(appContext, "activeDay", today);
        return true;
    }

    // ---- meetup list

    public interface MeetupListListener {
        void onMeetupListRequestDone();
    }

    /** Fetches the meetup feed (reload: from scratch, else what is newer than held) into MeetupData. */
    public static void requestMeetupList(MeetupListListener listener, boolean reload) {
        new MeetupListTask(listener, reload).execute();
    }

    /** Gets a trial session first when there is none, then the feed; tells the listener on the UI thread. */
    static final class MeetupListTask extends AsyncTask<Void, Void, MeetupList> {
        /**
         * Must not be null: onPostExecute calls it whether or not the request succeeded.
         */
        final MeetupListListener listener;
        final boolean reload;

        MeetupListTask(MeetupListListener listener, boolean reload) {
            this.listener = listener;
            this.reload = reload;
        }

        @Override
        protected MeetupList doInBackground(Void... params) {
            // Registers a trial account when no uid is held. The feed is requested next whether or
            // not that registration worked.
            if (session.getUid() == 0) {
                TokenApi.registerTrial(appContext);
            }
            // A reload sends zeros and gets the whole feed. Otherwise the highest sequence and
            // timestamp held in MeetupData ask only for newer items.
            Response response = reload ? MeetupApi.getFeed(appContext, 0, 0, 0)
                    : MeetupApi.getFeed(appContext, 0, MeetupData.getMaxSeq(), MeetupData.getTs()); // newer than held
            // A non-zero status yields null, which leaves MeetupData unchanged.
            if (response.getStatus() != 0) {
                return null;
            }
            return new Gson().fromJson(response.getResult(), new MeetupListTypeToken(this).getType());
        }

        @Override
        protected void onPostExecute(MeetupList meetupList) {
            if (meetupList != null) {
                MeetupData.updateNormalMeetup(meetupList);
            }
            // Called after both success and failure, so the listener cannot assume new data
            // arrived.
            listener.onMeetupListRequestDone();
        }
    }
}
