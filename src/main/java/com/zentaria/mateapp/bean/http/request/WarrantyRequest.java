/*
 * Holds a user id, device mac address and timestamp. DeleteBindRequest uses it unchanged and
 * RemarkNameRequest adds a remark.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 查询绑定设备的请求; 子类加上设备mac
 */
public class WarrantyRequest {
    private String userid;
    private String macaddress;
    private long timestamp;

    public void setUserid(String userid) { this.userid = userid; }
    public void setMacaddress(String macaddress) { this.macaddress = macaddress; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
