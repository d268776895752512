/*
 * Holds one light meetup. Id, owner and status are read-only, while meet time, city, business and
 * description have setters. MeetupPagerAdapter shows desc as a card title, with the city and
 * formatted meet time below it.
 */
package com.zenrelix.client.entity;

import java.util.ArrayList;

/**
 * A light (quick) meetup invitation; status 2 is the user's own pending one.
 */
public class LightMeetup {
    private long id;
    private long ownerId;
    private int status;
    private int meetTime;
    private String city;
    private long businessId;
    private String desc;
    /**
     * Tags start as an empty list rather than null.
     */
    private ArrayList<String> tags = new ArrayList<String>();

    public long getId() {
        return id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getStatus() {
        return status;
    }

    public int getMeetTime() {
        return meetTime;
    }

    public String getCity() {
        return city;
    }

    public long getBusinessId() {
        return businessId;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setMeetTime(int meetTime) {
        this.meetTime = meetTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
