/*
 * Holds light meetups read from data plus owner and business maps keyed by string id. The
 * collections are final and the setters copy into them, so references from the getters keep seeing
 * the current contents.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LightMeetupList {
    @SerializedName("data")
    private final ArrayList<LightMeetup> lightMeetups = new ArrayList<LightMeetup>();
    private final Map<String, Owner> owners = new HashMap<String, Owner>();
    private final Map<String, Business> businesses = new HashMap<String, Business>();

    /**
     * Clears only the meetup list; owners and businesses stay for lookups on later pages.
     */
    public void clear() {
        lightMeetups.clear();
    }

    /**
     * Appends meetups, duplicates included, and merges the maps, with source entries replacing
     * ones under the same key.
     */
    public void addAll(LightMeetupList source) {
        lightMeetups.addAll(source.getLightMeetups());
        owners.putAll(source.getOwnerMap());
        businesses.putAll(source.getBusinessMap());
    }

    public ArrayList<LightMeetup> getLightMeetups() {
        return lightMeetups;
    }

    public void setLightMeetups(ArrayList<LightMeetup> lightMeetups) {
        this.lightMeetups.clear();
        this.lightMeetups.addAll(lightMeetups);
    }

    public Map<String, Owner> getOwnerMap() {
        return owners;
    }

    /**
     * Turns the numeric id into the string key, so 42 looks up "42"; an unknown id gives null.
     */
    public Owner getOwner(long ownerId) {
        return owners.get(String.valueOf(ownerId));
    }

    /**
     * Copies the entries, so later changes to the passed map do not reach this object; a null map
     * throws NullPointerException.
     */
    public void setOwnerMap(Map<String, Owner> ownerMap) {
        owners.clear();
        owners.putAll(ownerMap);
    }

    public Map<String, Business> getBusinessMap() {
        return businesses;
    }

    public Business getBusiness(long id) {
        return businesses.get(String.valueOf(id));
    }

    public void setBusinessMap(Map<String, Business> businessMap) {
        businesses.clear();
        businesses.putAll(businessMap);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LightMeetupList{");
        sb.append("lightMeetups=").append(lightMeetups);
        sb.append(", owners=").append(owners);
        sb.append(", businesses=").append(businesses);
        sb.append('}');
        return sb.toString();
    }
}
