/*
 * Decodes Base64 text written in either alphabet into bytes.
 */
package com.zenrelix.util;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 decoding of ticket fields (standard or URL-safe alphabet, padding optional).
 */
public final class EncodingUtil {

    public static byte[] decode(String text) throws IOException {
        try {
            // The URL-safe characters '-' and '_' are mapped to '+' and '/' so that a single
            // DEFAULT decode reads both alphabets.
            return Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Bad input comes back as IOException with the offending text, not the unchecked
            // exception.
            throw new IOException("not base64: " + text, e);
        }
    }
}
