/*
 * Plain data for one bind outcome whose equality and hash use only feedId and deviceMac, so two
 * results for the same device collapse in hash-based collections even when their bindStatus or
 * deviceName differ.
 */
package com.jd.smartcloudmobilesdk.activate;

import android.text.TextUtils;

/**
 * 设备绑定结果；bindStatus 0 未绑定，-1 未录入，1 已绑定。同一设备（feedId 与 mac 相同）的结果相等
 */
public class BindResult {

    private int bindStatus;
    private String feedId;
    private String deviceName;
    private String deviceMac;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false; a subclass instance
        // compares by the same two fields.
        if (!(obj instanceof BindResult)) {
            return false;
        }
        BindResult other = (BindResult) obj;
        // TextUtils.equals treats two nulls as equal, so two results that both have a null feedId
        // and a null mac are equal.
        return TextUtils.equals(feedId, other.feedId) && TextUtils.equals(deviceMac, other.deviceMac);
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal objects get equal hashes; null fields count as 0, e.g. a
        // null feedId and a null mac give 0 * 31 + 0 = 0.
        return (feedId == null ? 0 : feedId.hashCode()) * 31 + (deviceMac == null ? 0 : deviceMac.hashCode());
    }

    @Override
    public String toString() {
        return "BindResult{bindStatus=" + bindStatus + ", feedId='" + feedId + "', deviceName='" + deviceName
                + "', deviceMac='" + deviceMac + "'}";
    }
}
