/*
 * Gson model of an application reply: the user's basic info arrives under data, with the career
 * and education lists beside it.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyUserData implements Serializable {

    @SerializedName("data")
    private User basicInfo;
    private ArrayList<Career> careers;
    private ArrayList<Education> educations;

    /**
     * Attaches both lists to the User in place and returns that same object, so each call changes
     * basicInfo; a reply without data leaves it null and this throws NullPointerException.
     */
    public User getApplyInfo() {
        basicInfo.careers = careers;
        basicInfo.educations = educations;
        return basicInfo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApplyUserData{");
        sb.append("basicInfo=").append(basicInfo);
        sb.append(", careers=").append(careers);
        sb.append(", educations=").append(educations);
        sb.append('}');
        return sb.toString();
    }
}
