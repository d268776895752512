/*
 * File helpers over java.io: directory listing, reading a whole file into a String, writing with
 * parent-directory creation, deleting, and an MD5 hex digest. Errors are printed or logged and
 * turned into null or false instead of being thrown, so callers must check return values.
 */
package com.zenrelix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * Returns null when the path is not a directory. Otherwise it returns File.listFiles, which
     * can itself be null on an I/O error.
     */
    public static File[] listFiles(final String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return null;
        }
        return dir.listFiles();
    }

    public static String readFileText(final String path) {
        return readFile(new File(path));
    }

    /**
     * Returns null for a missing or non-regular file. If a read fails partway, the text read so
     * far is returned.
     */
    public static String readFile(final File file) {
        LogUtils.logInfo(FileUtils.class,
                "loadFromFile: " + file.getAbsolutePath());
        StringBuilder sb = new StringBuilder();
        if (!file.isFile()) {
            LogUtils.logError(FileUtils.class,
                    "file not exists: " + file.getAbsolutePath());
            return null;
        }

        // The buffer is sized to the file length, so most files are read in one call. A length of
        // zero, or one that turns negative when cast to int, falls back to a 100 KB buffer read in
        // chunks.
        int len = (int) file.length();
        byte[] buff = new byte[1024 * 100];
        if (len > 0) {
            buff = new byte[len];
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            while (true) {
                int read = fis.read(buff, 0, buff.length);
                if (read != -1) {
                    sb.append(new String(buff, 0, read));
                } else {
                    break;
                }
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.logInfo(FileUtils.class, "loaded size: " + sb.length());

        return sb.toString();
    }

    /**
     * Creates missing parent directories first; the mkdirs result is only logged. If the directory
     * still doesn't exist, opening the stream throws and false is returned.
     */
    public static boolean writeFile(final String path, final String content) {
        boolean success;
        try {
            File file = new File(path);
            // A bare file name has no parent of its own; its absolute form does.
            File dirFile = file.getAbsoluteFile().getParentFile();
            dirFile.mkdirs();
            LogUtils.logDebug(FileUtils.class,
                    "prepare path: " + dirFile + ", result: "
                            + dirFile.isDirectory());
            LogUtils.logInfo(FileUtils.class, "about to write: " + path);
            FileOutputStream fos = new FileOutputStream(path);
            // getBytes encodes with the platform default charset.
            fos.write(content.getBytes());
            fos.close();
            LogUtils.logInfo(FileUtils.class, "write success, length: "
                    + content.length());
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logError(FileUtils.class, "write failed");
            success = false;
        }

        return success;
    }

    /**
     * The outcome is only logged. A file that was already missing also logs success, since it
     * doesn't exist afterwards.
     */
    public static void deleteFile(final String path) {
        File file = new File(path);
        file.delete();
        LogUtils.logInfo(FileUtils.class, "delete file: " + path + ", result: "
                + !file.exists());
    }

    /**
     * Returns null for anything that is not a regular file, and on any read or digest error.
     */
    public static String md5Of(final File file) {
        if (file.isFile()) {
            MessageDigest md = null;
            byte[] buff = new byte[1024];
            try {
                md = MessageDigest.getInstance("MD5");
                FileInputStream fis = new FileInputStream(file);
                int size = 0;
                while ((size = fis.read(buff, 0, buff.length)) != -1) {
                    md.update(buff, 0, size);
                }
                fis.close();
                BigInteger bi = new BigInteger(1, md.digest());

                // BigInteger drops leading zeros, so the hex is left-padded to 32 characters. A
                // digest starting with 0x0a would otherwise print as 31 digits.
                return String.format("%32s", bi.toString(16)).replace(' ', '0');
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
