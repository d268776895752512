/*
 * Coordinate helpers. A validity test treats values within 0.001 of zero as unset. Distances use
 * the haversine formula on a sphere of radius 6378137 m and are returned as kilometres or as
 * formatted text. Every distance method checks both points first and returns -1 or an empty string
 * if either is invalid.
 */
package com.zenrelix.util;

import com.baidu.location.BDLocation;
import com.zenrelix.BaseApplication;

public final class GeoUtils {

    /**
     * Passes only when both coordinates of the application's current location lie away from zero.
     */
    public static boolean hasValidLocation() {
        BDLocation location = BaseApplication.getLocation();

        return isValidCoordinate(location.getLongitude(), location.getLatitude());
    }

    /**
     * Takes longitude first, unlike the distance methods, which take latitude first. Points on the
     * equator or prime meridian count as invalid.
     */
    public static boolean isValidCoordinate(double lng, double lat) {
        return Math.abs(lat) > 0.001 && Math.abs(lng) > 0.001;
    }

    public static double distanceKm(double lat1, double lng1, double lat2,
                                double lng2) {
        if (!isValidCoordinate(lng1, lat1) || !isValidCoordinate(lng2, lat2)) {
            return -1;
        }

        double EARTH_RADIUS = 6378137;
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        double latDiff = radLat1 - radLat2;
        double lngDiff = (lng1 - lng2) * Math.PI / 180;
        // s is the central angle in radians; multiplying by the radius below turns it into metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(lngDiff / 2), 2)));
        s = s * EARTH_RADIUS;
        // From 100 km upward, the result is rounded to whole km. Below that, two decimals are
        // kept: 12345.6 m becomes round(1234.56) = 1235, then 12.35.
        if(s >= 100 * 1000) {
            return Math.round(s / 1000);
        }
        s = Math.round(s / 10) / 100.0;

        return s;
    }

    public static boolean isSameCoordinate(double lat1, double lng1,
                                               double lat2, double lng2) {
        // Compares each axis separately against the 0.001 tolerance, not the distance between the
        // points.
        return Math.abs(lat1 - lat2) < 0.001 && Math.abs(lng1 - lng2) < 0.001;
    }

    /**
     * Distance between two points as text, e.g. "500m" or "12.34km".
     */
    public static String formatDistance(double lat1, double lng1, double lat2,
                                        double lng2) {
        if (!isValidCoordinate(lng1, lat1) || !isValidCoordinate(lng2, lat2)) {
            return "";
        }

        double EARTH_RADIUS = 6378137;
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        double latDiff = radLat1 - radLat2;
        double lngDiff = (lng1 - lng2) * Math.PI / 180;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(lngDiff / 2), 2)));
        s = s * EARTH_RADIUS;

        String distance;
        // Examples: 150400 m gives "150km" (truncated). 320.789 m gives (int)32078.9 / 100 = 320,
        // so "320m". 1234 m gives round(123.4) / 100.0 = 1.23, so "1.23km".
        if(s >= 100 * 1000) {
            distance = ((int)(s / 1000)) + "km";
        } else if(s <= 500) {
            distance = ((int)(s * 100) / 100) + "m";
        } else {
            s = Math.round(s / 10) / 100.0;
            distance = s + "km";
        }

        return distance;
    }

    public static String formatDistanceKm(double lat1, double lng1, double lat2,
                                        double lng2) {
        if (!isValidCoordinate(lng1, lat1) || !isValidCoordinate(lng2, lat2)) {
            return "";
        }

        double EARTH_RADIUS = 6378137;
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        double latDiff = radLat1 - radLat2;
        double lngDiff = (lng1 - lng2) * Math.PI / 180;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(lngDiff / 2), 2)));
        s = s * EARTH_RADIUS;

        String distance;
        if(s >= 100 * 1000) {
            distance = ((int)(s / 1000)) + "km";
        } else if(s <= 1000) {
            distance = "< 1km";
        } else {
            distance = ((int)Math.round(s / 1000)) + "km";
        }

        return distance;
    }
}
