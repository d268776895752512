/*
 * Holds one page of meetup listing data as Gson fills it from JSON. The SerializedName keys map
 * "data" to meetups, "nearBy" to lightMeetups and "state" to lightMeetupState. Collections are
 * created once and never replaced: the getters hand out the live lists and maps, and the setters
 * empty them and copy the argument in, so references taken earlier keep seeing current contents.
 * clear() resets the object for reuse, and isValidate() checks it after loading.
 */
package com.zenrelix.client.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MeetupList {
	private int minSeq;
	private int maxSeq;
	private int ts;
	private int lightMeetupId;
	/**
	 * No setter exists, so this value comes only from the JSON and goes back to 0 in clear().
	 */
	@SerializedName("state")
	private int lightMeetupState;
	
	@SerializedName("data")
	private final ArrayList<Meetup> meetups = new ArrayList<>();
	private final Map<String, Owner> owners = new HashMap<>();
	private final Map<String, Business> businesses = new HashMap<>();
	private final Map<String, String> stats = new HashMap<>();
	private final ArrayList<GuidePage> guidePages = new ArrayList<>();
	
	@SerializedName("nearBy")
	private final ArrayList<LightMeetup> lightMeetups = new ArrayList<>();
	private final ArrayList<Meetup> otherCityMeetups = new ArrayList<>();

	/**
	 * Resets the numbers to 0 and empties five collections. Owners and businesses keep their
	 * entries, so replace those through setOwnerMap and setBusinessMap when reusing the object.
	 */
	public void clear() {
		minSeq = 0;
		maxSeq = 0;
		ts = 0;
		lightMeetupId = 0;
		lightMeetupState = 0;
		meetups.clear();
		stats.clear();
		guidePages.clear();
		lightMeetups.clear();
		otherCityMeetups.clear();
	}
	
	// 此处仅判断关键字段
	public boolean isValidate() {
		// A page with ten meetups but empty stats and guide pages returns false, while content in
		// either stats or guide pages alone returns true.
		return !stats.isEmpty() || !guidePages.isEmpty();
	}
	
	public int getMinSeq() {
		return minSeq;
	}

	public void setMinSeq(int minSeq) {
		this.minSeq = minSeq;
	}

	public int getMaxSeq() {
		return maxSeq;
	}
	
	public void setMaxSeq(int maxSeq) {
		this.maxSeq = maxSeq;
	}

	public int getTs() {
		return ts;
	}

	public void setTs(int ts) {
		this.ts = ts;
	}

	public int getLightMeetupId() {
		return lightMeetupId;
	}

	public void setLightMeetupId(int lightMeetupId) {
		this.lightMeetupId = lightMeetupId;
	}

	public Map<String, String> getStats() {
		return stats;
	}

	/**
	 * Returns the backing list itself, so changes made by the caller change this object.
	 */
	public ArrayList<Meetup> getMeetups() {
		return meetups;
	}

	/**
	 * Clears the existing list and then copies meetups into it, so passing the list returned by
	 * getMeetups() leaves it empty.
	 */
	public void setMeetups(ArrayList<Meetup> meetups) {
		this.meetups.clear();
		this.meetups.addAll(meetups);
	}

	public Map<String, Owner> getOwnerMap() {
		return owners;
	}

	/**
	 * Same copy rule as setMeetups: the map is cleared first, then filled from owners.
	 */
	public void setOwnerMap(Map<String, Owner> owners) {
		this.owners.clear();
		this.owners.putAll(owners);
	}

	public Map<String, Business> getBusinessMap() {
		return businesses;
	}

	/**
	 * Clears and then copies, as setMeetups does, so passing getBusinessMap() leaves the map
	 * empty.
	 */
	public void setBusinessMap(Map<String, Business> businesses) {
		this.businesses.clear();
		this.businesses.putAll(businesses);
	}

	public ArrayList<GuidePage> getGuidePages() {
		return guidePages;
	}

	public ArrayList<LightMeetup> getLightMeetups() {
		return lightMeetups;
	}

	public int getLightMeetupState() {
		return lightMeetupState;
	}

	public ArrayList<Meetup> getOtherCityMeetups() {
		return otherCityMeetups;
	}
	
	@Override
	public String toString() {
		return "MeetupList{" +
				"minSeq=" + minSeq +
				", maxSeq=" + maxSeq +
				", ts=" + ts +
				", lightMeetupId=" + lightMeetupId +
				", lightMeetupState=" + lightMeetupState +
				", meetups=" + meetups +
				", owners=" + owners +
				", businesses=" + businesses +
				", stats=" + stats +
				", guidePages=" + guidePages +
				", lightMeetups=" + lightMeetups +
				", otherCityMeetups=" + otherCityMeetups +
				'}';
	}
}
