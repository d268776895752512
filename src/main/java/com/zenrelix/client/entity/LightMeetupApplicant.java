package com.zenrelix.client.entity;

/**
 * One applicant of the user's light meetup.
 */
public class LightMeetupApplicant {
    private long uid;

    public long getUid() {
        return uid;
    }
}
