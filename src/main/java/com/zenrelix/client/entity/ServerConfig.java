// Client configuration served by GET /config/server/get (ConfigApi): image/avatar servers, DNS
// overrides, URL lists, JS inject code, register switch, latest app version. Gson fills it from the
// whole response; each fetch is merged into the copy kept in SharedPreferences "server_config".
package com.zenrelix.client.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.util.DeviceUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ServerConfig {

    /** The latest app build, handed to UpdateAppActivity as the "downloadInfo" extra. */
    public static class AppVersion implements Serializable {
        /**
         * Null when the server sent no versionCode; newVersionAvailable then answers false.
         */
        public Integer versionCode;
        public String versionName;
        public String url;
        public String desc;
    }

    // Object types only: a member missing from a (partial, idStart) response stays null and
    // leaves the stored value alone in update().
    private String env;
    private Long maxId;
    private String avatarServer;
    private String backupAvatarServer;
    private String imageServer;
    private String backupImageServer;
    /** host -> IP used instead of DNS */
    private HashMap<String, String> dns;
    private ArrayList<String> urlWhiteList;
    private ArrayList<String> urlBlackList;
    private ArrayList<String> scanCodeHostWhiteList;
    private String jsInjectCode;
    private Boolean openRegister;
    private String zaihUrl;
    private AppVersion latestApp;
    /** the impressions a meetup review can give */
    private ArrayList<Impression> impressions;

    /**
     * The in-memory copy every static getter reads; loaded lazily by get() and replaced whole by
     * setEnv.
     */
    private static ServerConfig current;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("server_config", Context.MODE_PRIVATE);
    }

    /**
     * Reads the JSON under "config": a missing string makes Gson return null and an empty config
     * is used instead; whatever is chosen stays cached, so prefs are read at most once per process
     * unless setEnv replaces current.
     */
    private static synchronized ServerConfig get() {
        Context context = BaseApplication.appContext;
        if (current == null && context != null) {
            current = new Gson().fromJson(prefs(context).getString("config", null), ServerConfig.class);
        }
        if (current == null) {
            current = new ServerConfig();
        }
        return current;
    }

    private static void save(Context context) {
        if (context != null) {
            // Gson skips static fields, so current is not nested inside the saved JSON; apply()
            // writes in the background, and a null context leaves the change in memory only.
            prefs(context).edit().putString("config", new Gson().toJson(current)).apply();
        }
    }

    /** Merges the members the server sent into the stored config and saves it. */
    public static synchronized void update(Context context, ServerConfig config) {
        // config must not be null: Field.get on an instance field with a null target throws
        // NullPointerException.
        ServerConfig stored = get();
        for (Field field : ServerConfig.class.getDeclaredFields()) {
            // current is the only static field, so skipping statics keeps the stored copy from
            // receiving a reference to itself.
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(config);
                // Null means "not sent", so stored keeps its value; an empty string or empty list
                // is not null and does replace it. Example: a reply carrying only imageServer
                // changes imageServer and leaves dns and the lists untouched.
                if (value != null) field.set(stored, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        save(context);
    }

    /** A new env starts from an empty config, so the next fetch asks for all of it. */
    public static synchronized void setEnv(String env) {
        // Drops every stored value, not just env, and saves through appContext; when that is null
        // the reset lives only in memory.
        current = new ServerConfig();
        current.env = env;
        save(BaseApplication.appContext);
    }

    public static boolean isEnvMatch(String env) {
        // Null-safe: a null env matches a config that has no env.
        return TextUtils.equals(env, get().env);
    }

    public static List<Impression> getImpressions() {
        ArrayList<Impression> list = get().impressions;
        return list == null ? Collections.<Impression>emptyList() : list;
    }

    public static long getMaxId() {
        Long maxId = get().maxId;
        // 0 when the server never sent one, which is also the value right after setEnv.
        return maxId == null ? 0 : maxId;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    private static String or(String value, String fallback) {
        // An empty string falls back as well as null.
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public static String getAvatarServer() {
        // Backup servers fall back to the primary, which falls back to uploadUrl plus a slash, so
        // all four server getters return a base even on an empty config.
        return or(get().avatarServer, ServerHosts.uploadUrl + "/");
    }

    public static String getBackupAvatarServer() {
        return or(get().backupAvatarServer, getAvatarServer());
    }

    public static String getImageServer() {
        return or(get().imageServer, ServerHosts.uploadUrl + "/");
    }

    public static String getBackupImageServer() {
        return or(get().backupImageServer, getImageServer());
    }

    /** The IP to use for host, or null to resolve it normally. */
    public static String resolveDns(String host) {
        HashMap<String, String> dns = get().dns;
        // Exact, case-sensitive lookup by host; null when there is no map or no host.
        return dns == null || host == null ? null : dns.get(host);
    }

    /** (URL to open, Host header or null): the URL's host replaced by its DNS override. */
    public static Pair<String, String> resolveUrl(String url) {
        // A URL without a host gives a null host, so resolveDns returns null and the URL comes
        // back unchanged.
        String host = Uri.parse(url).getHost();
        String ip = resolveDns(host);
        if (TextUtils.isEmpty(ip)) {
            return new Pair<String, String>(url, null);
        }
        // Pattern.quote makes the dots in the host literal; replaceFirst swaps the first
        // occurrence of the host text for the IP, and the original host is returned for the Host
        // header.
        return new Pair<String, String>(url.replaceFirst(Pattern.quote(host), ip), host);
    }

    private static List<String> ownHostOr(ArrayList<String> list) {
        // Only null falls back to the single host of ServerHosts.wwwUrl; an empty list from the
        // server stays empty.
        return list != null ? list : Collections.singletonList(Uri.parse(ServerHosts.wwwUrl).getHost());
    }

    public static List<String> getUrlWhiteList() {
        return ownHostOr(get().urlWhiteList);
    }

    public static List<String> getUrlBlackList() {
        ArrayList<String> list = get().urlBlackList;
        // No blacklist sent gives an empty list, never null.
        return list != null ? list : Collections.<String>emptyList();
    }

    public static List<String> getScanCodeHostWhiteList() {
        return ownHostOr(get().scanCodeHostWhiteList);
    }

    public static String getJsInjectCode() {
        return get().jsInjectCode;
    }

    public static boolean isOpenRegister() {
        // Null, meaning never sent, counts as false.
        return Boolean.TRUE.equals(get().openRegister);
    }

    public static String getZaihUrl() {
        return get().zaihUrl;
    }

    public static AppVersion getLatestAppDownloadInfo() {
        return get().latestApp;
    }

    /**
     * True when the server offers a newer versionCode. Unless manual, a version the user chose to
     * ignore, or a prompt within the last day, gives false.
     */
    public static boolean newVersionAvailable(Context context, boolean manual) {
        // Example: installed 40, server 42, ignoredVersion 42 gives false unless manual. With
        // ignoredVersion 0 and notifyTime never written (0), the day check passes, so the first
        // prompt comes at once. manual skips both checks but still needs a higher versionCode.
        AppVersion latest = get().latestApp;
        if (latest == null || latest.versionCode == null
                || latest.versionCode <= DeviceUtil.getVersionCode(context)) {
            return false;
        }
        SharedPreferences prefs = prefs(context);
        return manual || (latest.versionCode != prefs.getInt("ignoredVersion", 0)
                && System.currentTimeMillis() - prefs.getLong("notifyTime", 0) > DateUtils.DAY_IN_MILLIS);
    }

    public static void setIgnoreLatestVersion(Context context) {
        AppVersion latest = get().latestApp;
        if (latest != null && latest.versionCode != null) {
            // Later checks compare for equality with this exact code, so a higher version released
            // afterwards prompts again.
            prefs(context).edit().putInt("ignoredVersion", latest.versionCode).apply();
        }
    }

    public static void refreshUpdateNotifyTime() {
        // Uses appContext rather than a passed context; it restarts the one-day window that
        // newVersionAvailable checks.
        prefs(BaseApplication.appContext).edit().putLong("notifyTime", System.currentTimeMillis()).apply();
    }
}
