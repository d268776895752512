/*
 * Reads and writes small JSON string maps stored on a ChatMessage. The extra field holds a local
 * media path, while the remark field carries media info, original size and location details.
 * parseExtras is the shared decoder, and it falls back to an empty map so callers can read or put
 * keys without null checks. setMediaPath decodes the map, adds the path and re-encodes the whole
 * map, so other keys already in extra are kept. Local paths win over remote ones, but only when a
 * regular file exists on disk.
 */
package com.zenrelix.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.db.ChatMessage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public final class ChatMessageUtils {

    /**
     * Returns null on every failure, because each one lands in the empty catch. Failures include
     * non-JSON text, JSON that is not an object, a missing field and a field that can't be read as
     * a string.
     */
    public static String getJsonField(final String jsonString,
            final String fieldName) {
        String value = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(jsonString);
            value = element.getAsJsonObject().get(fieldName).getAsString();
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * Example: {"path":"/a.jpg"} yields a map with one entry. Null or malformed input yields an
     * empty, mutable map.
     */
    public static HashMap<String, String> parseExtras(final String extra) {
        Type type = new StringMapToken().getType();
        HashMap<String, String> extras = null;
        try {
            extras = (HashMap<String, String>) JsonEngine.parseJson(extra, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (extras == null) {
            extras = new HashMap<String, String>();
        }

        return extras;
    }

    public static void setMediaPath(final ChatMessage m,
            final String path) {
        final HashMap<String, String> extras = parseExtras(m.getExtra());
        extras.put("path", path);
        Gson gson = new Gson();
        m.setExtra(gson.toJson(extras));
    }

    public static String getMediaPath(final ChatMessage m) {
        HashMap<String, String> extras = parseExtras(m.getExtra());

        return extras.get("path");
    }

    public static String getMediaInfo(final ChatMessage m) {
        return getJsonField(m.getRemark(), "media");
    }

    public static String resolveUri(final String path, final String type) {
        if (isLocalFile(path)) {
            return "file://" + path;
        }

        return AvatarUrls.getImageUrl(path, type);
    }

    /**
     * Falls back to the message's attr value in two cases: no path is stored in extra, or the
     * stored path no longer names a regular file.
     */
    public static String getLocalPath(final ChatMessage m) {
        String localPath = getMediaPath(m);

        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }

        return m.getAttr();

    }

    /**
     * Directories, missing paths, null and empty strings all give false.
     */
    public static boolean isLocalFile(final String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                return true;
            }
        }

        return false;
    }

    public static String getOriginalSize(final ChatMessage m) {
        HashMap<String, String> extras = parseExtras(m.getRemark());

        return extras.get("origSize");
    }

    /**
     * If the remark has no name, attr is used for both name and address. A missing or non-numeric
     * latitude or longitude makes Double.valueOf throw inside the try, which skips the setters
     * after it. The result is null unless the name is non-empty and both coordinates lie farther
     * than 0.001 from zero.
     */
    public static LocationInfo parseLocation(final ChatMessage m) {
        final HashMap<String, String> extras = parseExtras(m.getRemark());
        LocationInfo locationInfo = new LocationInfo();
        try {
            locationInfo.setLocationName(extras.get("name"));
            locationInfo.setAddress(extras.get("address"));

            if (TextUtils.isEmpty(locationInfo.getLocationName())) {
                locationInfo.setLocationName(m.getAttr());
                locationInfo.setAddress(m.getAttr());
            }

            locationInfo.setLatitude(Double.valueOf(extras.get("latitude")));
            locationInfo.setLongitude(Double.valueOf(extras.get("longitude")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(locationInfo.getLocationName())
                || !GeoUtils.isValidCoordinate(locationInfo.getLongitude(),
                        locationInfo.getLatitude())) {
            return null;
        }

        return locationInfo;
    }
}
