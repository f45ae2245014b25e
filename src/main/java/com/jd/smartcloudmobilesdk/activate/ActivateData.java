/*
 * Holds the activation values written to a device as the data of command 3. The class has only
 * setters, so each field keeps whatever its setter last received, and a field that was never set
 * stays null, or 0 for lancon.
 */
package com.jd.smartcloudmobilesdk.activate;

/**
 * 写入设备的激活数据（cmd 3 的 data）
 */
final class ActivateData {

    private int lancon;
    /**
     * No setter checks its argument for null, format or length; mac and the key strings are stored
     * exactly as passed.
     */
    private String mac;
    private String feedid;
    private String accesskey;
    private String localkey;
    private String server;
    private String tcpaes;
    private String joylink_server;

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTcpaes(String tcpaes) {
        this.tcpaes = tcpaes;
    }

    public void setJoylink_server(String joylink_server) {
        this.joylink_server = joylink_server;
    }
}
