/*
 * Builds a per-user preference key so each account tracks its own value: uid 42 gives
 * "42app_version", and a logged-out user gives "anonymousapp_version".
 */
package com.zenrelix.util;

import com.zenrelix.BaseApplication;

public final class PrefKeyUtil {

    public static String getAppVersionKey() {
        String uid = "anonymous";
        if(BaseApplication.isLoggedIn()) {
            uid = String.valueOf(BaseApplication.getUserSession().getUid());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(uid).
            append("app_version");
        return sb.toString();
    }
}
