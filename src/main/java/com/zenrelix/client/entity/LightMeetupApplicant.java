/*
 * Holds who applied to a light meetup, which meetup it was, the note sent and the application
 * status, all read-only.
 */
package com.zenrelix.client.entity;

/**
 * One applicant of the user's light meetup.
 */
public class LightMeetupApplicant {
    private long uid;
    private long lightMeetupId;
    private String note;
    private int status; // 0 applied, 1 accepted

    public long getUid() {
        return uid;
    }

    public long getLightMeetupId() {
        return lightMeetupId;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }
}
