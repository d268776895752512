/*
 * Holds a short profile exposed through getters, with no setters. Two getters derive their values:
 * getAvatar turns the stored path into a URL through AvatarUrls, and getJobInfo joins the title
 * with the company or industry.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import com.zenrelix.util.AvatarUrls;

/**
 * A short user profile (session profile, related registrants, invite sender).
 */
public class BasicProfile {
    private String name;
    /**
     * Starts at -1 instead of 0.
     */
    private int gender = -1;
    private String avatar;
    private String industry;
    private Integer industryId;
    private String title;
    private String company;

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

    public String getIndustry() {
        return industry;
    }

    public Integer getIndustryId() {
        return industryId;
    }

    /** "title • company", or "title • industry" when there is no company. */
    public String getJobInfo() {
        // Starts from the title, or empty text; the bullet and place are added only when the place
        // is non-empty. For example, title Designer with no company and industry Finance gives
        // "Designer • Finance", while no title and company Studio gives " • Studio".
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(title) ? "" : title);
        String place = TextUtils.isEmpty(company) ? industry : company;
        if (!TextUtils.isEmpty(place)) {
            sb.append(" \u2022 ").append(place);
        }
        return sb.toString();
    }
}
