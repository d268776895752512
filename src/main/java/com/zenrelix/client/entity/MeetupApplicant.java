/*
 * Holds one meetup applicant with read-only profile and application fields. getAvatar returns a
 * URL built by AvatarUrls, and status is the only field that can be changed after reading.
 */
package com.zenrelix.client.entity;

/**
 * One applicant of a meetup (GET /meetup/applicant): who, the note and mobile given when applying,
 * and the status (0 applied, 1 accepted, -1 cancelled); createTime in Unix seconds.
 */
public class MeetupApplicant {
    private long uid;
    private String name;
    /**
     * Starts at -1 rather than 0.
     */
    private int gender = -1;
    private String avatar;
    private String jobInfo;
    private String note;
    private String mobile;
    private int status;
    private int createTime;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return com.zenrelix.util.AvatarUrls.getAvatarUrl(avatar);
    }

    public String getJobInfo() {
        return jobInfo;
    }

    public String getNote() {
        return note;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only the local status; for example, setting 1 marks the applicant accepted under the
     * codes above.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreateTime() {
        return createTime;
    }
}
