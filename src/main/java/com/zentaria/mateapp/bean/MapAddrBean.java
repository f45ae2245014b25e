/*
 * Mutable map address row holding a name, address text and coordinates as doubles, plus a tag
 * flag.
 */
package com.zentaria.mateapp.bean;

/**
 * 地图选址列表的一项; tag表示是否为当前选中的地址
 */
public class MapAddrBean {
    /**
     * Defaults to false; nothing here ensures that only one row in a list is tagged, so callers
     * that change the selection must clear the old tag themselves.
     */
    private boolean tag;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public boolean isTag() { return tag; }
    public void setTag(boolean tag) { this.tag = tag; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
