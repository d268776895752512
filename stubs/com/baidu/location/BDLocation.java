// Stand-in for the Baidu location SDK's BDLocation: a settable value object. Loc type 61 = GPS fix,
// 161 = network fix, 62 = no fix.
package com.baidu.location;

/**
 * A new instance reports no fix, zero coordinates and radius, and a null address until set.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkLocation = 161;
    private int locType = TypeCriteriaException;
    private double latitude, longitude;
    private float radius;
    private String addrStr;

    public int getLocType() { return locType; }

    public void setLocType(int locType) { this.locType = locType; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public String getAddrStr() { return addrStr; }

    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
}
