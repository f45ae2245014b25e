/* Stand-in for Baidu location's BDLocation (a location service): one fix. */
package com.baidu.location;

/**
 * Unlike Baidu's BDLocation, this stub has no public setters such as setLatitude.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    float radius;
    int locType;
    String city;
    String address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }
}
