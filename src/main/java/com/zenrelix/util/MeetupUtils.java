/*
 * Maps meetup size levels to member limits and labels, and pulls meetup and user fields out of
 * JSON. The two arrays are parallel: index i pairs a label with its limit.
 */
package com.zenrelix.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.User;

public final class MeetupUtils {
    public static final String[] MEMBER_LABELS = { "1人", "2~3人", "3~5人",
            "5~8人", "8~12人", "12~20人", "20~50人" };
    public static final int[] MEMBER_LIMITS = { 1, 3, 5, 8, 12, 20, 50 };

    /**
     * Levels at or past the end return 50, the last limit. For example, level 2 gives 5 and level
     * 9 gives 50.
     */
    public static int getMemberLimit(final int level) {
        if (level >= MEMBER_LIMITS.length) {
            return 50;
        }

        return MEMBER_LIMITS[level];
    }

    /**
     * A limit that exactly matches an entry returns the label at the same index, with a prefix.
     * Any other limit, such as 4, gets the generic text with the number.
     */
    public static String getMemberLabel(final int limit) {
        for (int i = 0; i < MEMBER_LIMITS.length; ++i) {
            if (MEMBER_LIMITS[i] == limit) {
                return "邀" + MEMBER_LABELS[i];
            }
        }

        return "限 " + limit + " 人";
    }

    /**
     * Returns -1 for any parse error or a missing field.
     */
    public static long parseMeetupId(final String json) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(json).getAsJsonObject();

            return object.get("meetupId").getAsLong();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Only NullPointerException is caught, which covers missing fields; other parse errors reach
     * the caller. After a caught failure, the returned object keeps whatever was set before it.
     */
    public static Meetup parseMeetup(final String json) {
        Meetup meetup = new Meetup();
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(json).getAsJsonObject();
            meetup.setTitle(object.get("meetupTitle").getAsString());
            meetup.setMeetTime(object.get("meetupTime").getAsInt());
        } catch (NullPointerException e) {

        }

        return meetup;
    }

    /**
     * Returns null when Gson is given null. Malformed JSON throws a Gson exception, which is not
     * caught here.
     */
    public static User parseUser(final String json) {
        User user = null;
        try {
            Gson gson = new Gson();
            user = gson.fromJson(json, User.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return user;
    }
}
