/*
 * Holds the apply form's mobile and note, both settable, and a hint that has only a getter. A new
 * instance, as MeetupPagerAdapter creates one, has all three null.
 */
package com.zenrelix.client.entity;

/**
 * What a user enters when applying to a meetup (mobile, note), with the note field's hint.
 */
public class MeetupApplyInfo {
    private String mobile;
    private String note;
    private String hint;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHint() {
        return hint;
    }
}
