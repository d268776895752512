/*
 * Encodes digest bytes as a one-line key, with NO_WRAP leaving out line breaks; the 22-character
 * length holds only for 16-byte input.
 */
package com.zenrelix.util.digest;

import android.util.Base64;

/**
 * Compact string keys from MD5 digests: URL-safe Base64 without padding (22 characters).
 */
public final class ContactKeys {

    public static String encode(byte[] digest) {
        return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
