/*
 * Maps a friend source code to its display label.
 */
package com.zenrelix.util;

public final class FriendTypeUtil {
    public static String getFriendTypeLabel(int type, String groupName, int friendCount) {
        switch (type) {
            case 1:
                return "Acme好友";
            case 2:
                return "微博好友";
            case 3:
                return "Linked 好友";
            case 4:
                // Only code 4 uses the other arguments: group "A" with 3 friends gives 共同好友 A(3);
                // unknown codes give "".
                return "共同好友 " + groupName + "(" + friendCount + ")";
            case 20:
                return "同事";
            case 21:
                return "校友";
            default:
                return "";
        }
    }
}
