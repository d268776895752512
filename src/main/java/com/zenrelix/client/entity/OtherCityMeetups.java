/*
 * Wraps a list of meetups from other cities in a Meetup subclass, so the group can be stored where
 * a Meetup is expected. The list is never replaced: the constructor and both update methods copy
 * into it, and getOtherCityMeetups returns it live.
 */
package com.zenrelix.client.entity;

import java.util.ArrayList;

public class OtherCityMeetups extends Meetup {
	private final ArrayList<Meetup> otherCityMeetups = new ArrayList<>();
	
	public OtherCityMeetups() {
	}
	
	public OtherCityMeetups(ArrayList<Meetup> otherCityMeetups) {
		this();
		this.otherCityMeetups.addAll(otherCityMeetups);
	}

	public ArrayList<Meetup> getOtherCityMeetups() {
		return otherCityMeetups;
	}
	
	public void update(ArrayList<Meetup> meetups) {
		otherCityMeetups.clear();
		otherCityMeetups.addAll(meetups);
	}
	
	/**
	 * Clears before copying, so calling update(this) leaves the list empty.
	 */
	public void update(OtherCityMeetups source) {
		otherCityMeetups.clear();
		otherCityMeetups.addAll(source.getOtherCityMeetups());
	}
	
	public void clear() {
		otherCityMeetups.clear();
	}
	
	public int size() {
		return otherCityMeetups.size();
	}
	
	@Override
	public String toString() {
		return "OtherCityMeetups{" +
				"otherCityMeetups=" + otherCityMeetups +
				'}';
	}
}
