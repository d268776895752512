/*
 * Holds a special member's name, avatar, user type and job line, all read-only. getAvatar converts
 * the stored avatar through AvatarUrls.
 */
package com.zenrelix.client.entity;

import com.zenrelix.util.AvatarUrls;

/**
 * A meetup's owner or admin as /meetup/{id}/specialMembers answers it.
 */
public class MeetupSpecialMember {
    private String name;
    private String avatar;
    /**
     * userType tells the owner from an admin; this class does not interpret the codes.
     */
    private int userType;
    private String jobInfo;

    public String getName() {
        return name;
    }

    /** The avatar as a URL (a relative path gets the avatar server in front). */
    public String getAvatar() {
        return AvatarUrls.getAvatarUrl(avatar);
    }

    public int getUserType() {
        return userType;
    }

    public String getJobInfo() {
        return jobInfo;
    }
}
