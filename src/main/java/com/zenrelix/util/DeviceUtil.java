/*
 * Gathers device, build and app facts and runs small state checks, mostly as independent static
 * calls. Most failures are caught and turned into defaults rather than thrown, such as 0, "", null
 * or a partly filled map. A few calls read shared state. BaseApplication supplies the user session
 * and network type, and CommonInfoHelper supplies values kept in the database, creating the row on
 * first read.
 */
package com.zenrelix.util;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zenrelix.BaseApplication;
import com.zenrelix.db.CommonInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;

public final class DeviceUtil {
    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string on any failure.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Any exception, including null metaData, keeps "acme". A missing key gives the string "null",
     * because String.valueOf prints null that way.
     */
    public static String getChannel(Context context) {
        String channel = "acme";
        try {
            channel = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * All lookups share one try block, so the first exception stops filling and the keys put so
     * far are returned; entries whose source returns null hold null.
     */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        try {
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_version", String.valueOf(Build.VERSION.SDK_INT));
            info.put("device_brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("device_manuid", Build.ID);
            info.put("device_board", Build.BOARD);
            info.put("device_manuid_display", Build.DISPLAY);
            info.put("device_manufacturer", Build.MANUFACTURER);
            info.put("serial", Build.SERIAL);
            info.put("android_id", Settings.Secure.getString(context.getContentResolver(), "android_id"));
            info.put("product", Build.PRODUCT);
            info.put("device_name", Build.DEVICE);
            info.put("cpu", Build.CPU_ABI);
            info.put("device_manutime", String.valueOf(Build.TIME));
            info.put("build_user", Build.USER);
            info.put("build_host", Build.HOST);
            info.put("language", Locale.getDefault().getLanguage());
            info.put("country", Locale.getDefault().getCountry());
            info.put("time_zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            info.put("device_info", BaseApplication.getDeviceInfo(context));
            // Only the first signature is hashed.
            Signature signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signature.toByteArray());
            // BigInteger drops leading zeros, so the hex digest is left-padded to 32 characters: a
            // digest starting with byte 0x0a prints 31 digits and gains one leading 0.
            info.put("signature", String.format("%32s", new BigInteger(1, messageDigest.digest()).toString(16)).replace(' ', '0'));
            // The service names passed as strings are the values of the Context constants, here
            // WINDOW_SERVICE.
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            // Example: a 1080 by 1920 display stores "1080 x 1920".
            info.put("resolution", point.x + " x " + point.y);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            info.put("device_id", telephonyManager.getDeviceId());
            info.put("mobile", telephonyManager.getLine1Number());
            info.put("carrier", telephonyManager.getNetworkOperatorName());
            info.put("network_type", String.valueOf(telephonyManager.getNetworkType()));
            info.put("operator", telephonyManager.getSimOperatorName());
            String networkState;
            // 0, 1 and 2 map to none, Wi-Fi and mobile; any other value becomes error_type.
            switch (BaseApplication.getNetworkType()) {
                case 0:
                    networkState = "NETWORK_NONE";
                    break;
                case 1:
                    networkState = "NETWORK_WIFI";
                    break;
                case 2:
                    networkState = "NETWORK_MOBILE";
                    break;
                default:
                    networkState = "error_type";
                    break;
            }
            info.put("network_state", networkState);
            // The Wi-Fi entry is the connection info's string form wrapped in braces.
            info.put("wifi_info", "{" + ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().toString() + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * With HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED stays up.
     */
    public static void hideSoftKeyboard(Context context, IBinder iBinder) {
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns true for any non-empty number without checking its format; an empty or null number
     * shows a long toast asking for a phone number and returns false.
     */
    public static boolean checkPhoneNotEmpty(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            return true;
        }
        ToastUtils.showLong(context, "请填写手机号");
        return false;
    }

    /**
     * 128 is the mask for bit 7, so the result is true when that bit is 0: flags 0x80 gives false
     * and 0x7f gives true.
     */
    public static boolean isBit7Clear(long flags) {
        return (128 & flags) == 0;
    }

    public static boolean isExternalStorageMounted() {
        // Compares with the "mounted" state string, Environment.MEDIA_MOUNTED, so read-only media
        // counts as not mounted.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Counts the app as in front only while the screen is on and the top activity of the most
     * recent task belongs to this package.
     */
    public static boolean isAppInForeground(Context context) {
        if (!((PowerManager) context.getSystemService("power")).isScreenOn()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        String packageName = context.getPackageName();
        // Asks for a single task; an empty list means the app is not in front.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() <= 0 || !TextUtils.equals(packageName, taskInfo.get(0).topActivity.getPackageName())) {
            return false;
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        // Scans at most 100 running services and matches the full class name exactly, stopping at
        // the first hit.
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService("activity")).getRunningServices(100);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getUidEmail() {
        long uid = BaseApplication.getUserSession().getUid();
        // A uid of 0 counts as no user and gives ""; any other uid gets the user-domain address.
        return uid != 0 ? AddressUtil.toUserEmail(uid) : "";
    }

    public static int getTicketExpireTime() {
        // Returns 0 when the ticket is missing, is shorter than 8 characters, or decoding throws
        // an IOException.
        int expire = 0;
        try {
            String at = BaseApplication.getUserSession().getAt();
            if (!TextUtils.isEmpty(at) && at.length() >= 8) {
                byte[] time_bytes = EncodingUtil.decode(at.substring(0, 8));
                // the first four decoded bytes hold the expire time, big-endian
                for (int i = 0; i < 4; i++) {
                    // Each step shifts in one byte masked to 0-255 so negative bytes don't
                    // sign-extend: bytes 00 01 00 00 give 65536.
                    expire = (expire << 8) ^ (time_bytes[i] & 255);
                }
            } else {
                LogUtils.logError("getTicketExpireTime", "ticket too short");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return expire;
    }

    public static long getMaxRelationId() {
        long relationId = 0;
        // Reading creates the maxRelationId row if it is absent; any failure converting its value
        // leaves 0.
        CommonInfo commonInfo = CommonInfoHelper.getOrCreateCommonInfo("maxRelationId");
        try {
            relationId = Long.valueOf(commonInfo.value).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relationId;
    }

    public static long getMaxId(com.google.gson.JsonObject maxIdJson) {
        long result = 0;
        try {
            // A missing maxId key, a null object or a non-numeric value leaves 0.
            result = maxIdJson.get("maxId").getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getLastGroupMessageTs() {
        long timestamp = 0;
        // Same pattern as getMaxRelationId, using the LastGroupMessageTs row.
        CommonInfo commonInfo = CommonInfoHelper.getOrCreateCommonInfo("LastGroupMessageTs");
        try {
            timestamp = Long.valueOf(commonInfo.value).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static void setForceShowGuide(Context context, boolean forceShow) {
        // commit writes the preference before returning.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ForceShowGuide", forceShow).commit();
    }

    public static boolean isNightTime() {
        // Uses the Joda clock, which tests can fix, in the default time zone; hours 22, 23 and 0
        // to 7 count as night, so 21:59 is false and 07:59 is true.
        int hour = new DateTime(DateTimeUtils.currentTimeMillis()).getHourOfDay();
        return hour < 8 || hour >= 22;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
        try {
            if (cm.hasPrimaryClip()) {
                // Returns the first clip item's text; an item without text throws inside the try
                // and gives null, as does an empty clipboard.
                return cm.getPrimaryClip().getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
