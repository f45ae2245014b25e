/* Stand-in for Baidu location's LocationClientOption (a location service): how to locate. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    boolean needAddress;
    int scanSpan;

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * This is ignored; the library would return coordinates in this system.
     */
    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setNeedDeviceDirect(boolean need) {
    }
}
