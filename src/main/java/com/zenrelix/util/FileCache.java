/*
 * Stores and reads strings in files named by a hash of their key, under a "filecache" folder. The
 * folder sits in the files dir or the cache dir, depending on persistent. shouldCache decides from
 * a URL's path alone whether a response belongs in this cache. readString reports a missing entry
 * as FileNotFoundException, so callers can handle it as a plain miss.
 */
package com.zenrelix.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrelix.util.digest.Md5Hasher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Strings kept in files under a key: the GET responses HttpHelper serves when the network is down,
 * and MeetupData's saved state. persistent = true keeps the file in the files dir, false in the
 * cache dir (the system may clear it). Files are named by the MD5 of the key.
 */
public final class FileCache {

    /** Read-only pages worth showing offline; lists fetched by sequence are left out. */
    private static final String[] CACHED_PATHS = {"/profile", "/common/", "/group",
            "/meetup/detail", "/meetup/comment/get", "/meetup/light", "/notification"};

    public static boolean shouldCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the path counts; the host and query are ignored, so the same page fetched with
        // different parameters gives the same answer.
        String path = Uri.parse(url).getPath();
        // Message lists are refused before the prefix check, so "/group/12/messages" is not cached
        // even though "/group/12" is.
        if (path == null || path.endsWith("/messages")) {
            return false;
        }
        for (String prefix : CACHED_PATHS) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static File file(Context context, String key, boolean persistent) {
        // The folder is created on every call, so a cleared cache dir is rebuilt before the next
        // write.
        File dir = new File(persistent ? context.getFilesDir() : context.getCacheDir(), "filecache");
        dir.mkdirs();
        // Hashing the key gives a fixed-form file name whatever characters the key or URL
        // contains.
        return new File(dir, Md5Hasher.get().update(key).finish().toString());
    }

    /** Throws FileNotFoundException when nothing is stored under the key. */
    public static String readString(Context context, String key, boolean persistent) throws IOException {
        String data = FileUtils.readFileText(file(context, key, persistent).getPath());
        // A null from readFileText means nothing could be read under the key.
        if (data == null) {
            throw new FileNotFoundException(key);
        }
        return data;
    }

    public static void writeString(Context context, String key, String data, boolean persistent) {
        FileUtils.writeFile(file(context, key, persistent).getPath(), data);
    }
}
