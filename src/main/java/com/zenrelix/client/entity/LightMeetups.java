/*
 * A Meetup subtype carrying its own list of LightMeetup objects, whose contents are replaced in
 * place rather than by swapping the list.
 */
package com.zenrelix.client.entity;

import java.util.ArrayList;

public class LightMeetups extends Meetup {
    private final ArrayList<LightMeetup> lightMeetups = new ArrayList<LightMeetup>();

    public LightMeetups() {
    }

    public LightMeetups(ArrayList<LightMeetup> src) {
        this();
        lightMeetups.addAll(src);
    }

    public ArrayList<LightMeetup> getLightMeetups() {
        return lightMeetups;
    }

    /**
     * Clears before copying, so passing this object's own list here, or this object to the other
     * overload, leaves the list empty.
     */
    public void update(ArrayList<LightMeetup> meetups) {
        lightMeetups.clear();
        lightMeetups.addAll(meetups);
    }

    public void update(LightMeetups meetupList) {
        lightMeetups.clear();
        lightMeetups.addAll(meetupList.getLightMeetups());
    }

    public void clear() {
        lightMeetups.clear();
    }

    public int size() {
        return lightMeetups.size();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LightMeetups{");
        sb.append("lightMeetups=").append(lightMeetups);
        sb.append('}');
        return sb.toString();
    }
}
