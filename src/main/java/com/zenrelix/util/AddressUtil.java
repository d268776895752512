/*
 * Turns numeric user and group ids into mail-style addresses and trims the domain from a name.
 */
package com.zenrelix.util;

import java.util.regex.Pattern;

public final class AddressUtil {
    private static final Pattern bracketPattern = Pattern.compile("\\[(\\S+?)\\]");

    public static String stripDomain(String username) {
        if (username.contains("@")) {
            username = username.split("@")[0];
        }
        return username;
    }

    public static String toUserEmail(long uid) {
        return uid + "@acme.example";
    }

    public static String toGroupEmail(long groupId) {
        return groupId + "@group.acme.example";
    }
}
