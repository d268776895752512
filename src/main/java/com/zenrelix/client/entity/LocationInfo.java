/*
 * Holds a place's name, address, latitude and longitude, each with a getter and setter. Being
 * Serializable is what lets it be put into an Intent.
 */
package com.zenrelix.client.entity;

import java.io.Serializable;

/**
 * A place shared in chat or picked for a meetup; travels as the Intent extra "location".
 */
public class LocationInfo implements Serializable {
    private String locationName;
    private String address;
    /**
     * Coordinates are plain doubles and stay 0.0 until set.
     */
    private double latitude;
    private double longitude;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
