/*
 * Carries a venue's id, name, address, coordinates, average price, categories and regions, all
 * read-only through getters. MeetupAdapter shows its name as a meetup's place.
 */
package com.zenrelix.client.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A venue as the business search answers it.
 */
public class Business implements Serializable {
    private long id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private int avg_price;
    /**
     * Both lists start empty, so a new instance returns an empty list rather than null unless a
     * null is written in.
     */
    private List<String> categories = new ArrayList<String>();
    private List<String> regions = new ArrayList<String>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAvg_price() {
        return avg_price;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<String> getRegions() {
        return regions;
    }
}
