/*
 * Collects pages of meetup applicants, read from data, together with lookup maps of users, light
 * meetups and businesses keyed by Long id. addAll merges another page into this one. All four
 * collections are final, so the getters return live views that stay valid across merges.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class LightMeetupApplicantList {
    @SerializedName("data")
    private final ArrayList<LightMeetupApplicant> applicants = new ArrayList<LightMeetupApplicant>();
    private final HashMap<Long, User> users = new HashMap<Long, User>();
    private final HashMap<Long, LightMeetup> lightMeetups = new HashMap<Long, LightMeetup>();
    private final HashMap<Long, Business> businesses = new HashMap<Long, Business>();

    public ArrayList<LightMeetupApplicant> getApplicants() {
        return applicants;
    }

    public HashMap<Long, User> getUsers() {
        return users;
    }

    public HashMap<Long, LightMeetup> getLightMeetups() {
        return lightMeetups;
    }

    public HashMap<Long, Business> getBusinesses() {
        return businesses;
    }

    public int size() {
        return applicants.size();
    }

    /**
     * Empties only the applicant list; the three maps keep their entries for later pages.
     */
    public void clear() {
        applicants.clear();
    }

    /**
     * Appends applicants without removing duplicates and merges the maps, where an entry from
     * source replaces one with the same id.
     */
    public void addAll(LightMeetupApplicantList source) {
        applicants.addAll(source.applicants);
        users.putAll(source.users);
        lightMeetups.putAll(source.lightMeetups);
        businesses.putAll(source.businesses);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LightMeetupApplicantList{");
        sb.append("applicants=").append(applicants);
        sb.append(", users=").append(users);
        sb.append(", lightMeetups=").append(lightMeetups);
        sb.append(", businesses=").append(businesses);
        sb.append('}');
        return sb.toString();
    }
}
