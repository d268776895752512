/*
 * Profile data object filled by Gson, with getters, a few setters for local edits, and defaults
 * used when fields are missing from the reply.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;
import com.zenrelix.util.AvatarUrls;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A full user profile as /profile answers it (the uid may come as "uid" or "id").
 */
public class User implements Serializable {
    /**
     * Either JSON name fills uid when reading; serializing writes the name "uid".
     */
    @SerializedName(value = "uid", alternate = {"id"})
    private long uid;
    private String sn;
    private String name;
    /**
     * Gson builds User through its no-argument constructor, so gender stays -1 when the reply has
     * no gender.
     */
    private int gender = -1;
    private String avatar;
    private String industry;
    private int industryId;
    private String company;
    private String title;
    private String intro;
    private int userType;
    private boolean allowApprove;
    ArrayList<Career> careers;
    ArrayList<Education> educations;
    private ArrayList<Tag> tags;

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        // Setters change only this object; nothing is sent to the server here.
        this.name = name;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        // Never null: a missing intro reads as an empty string, while careers, educations and tags
        // may still be null.
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    /** The avatar as a URL (a relative path gets the avatar server in front). */
    public String getAvatar() {
        return AvatarUrls.getAvatarUrl(avatar);
    }

    public String getRawAvatar() {
        // The avatar exactly as the server sent it, without AvatarUrls applied.
        return avatar;
    }

    public String getIndustry() {
        return industry;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAllowApprove() {
        return allowApprove;
    }

    public ArrayList<Career> getCareers() {
        return careers;
    }

    public ArrayList<Education> getEducations() {
        return educations;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }
}
