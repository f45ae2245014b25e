/*
 * Data model for one device found by the WiFi scan. It holds the network address and port, string
 * identifiers, int capability, type and state codes, firmware and model strings, an optional
 * parent MAC, a nested DeviceIdt and a string named original. The class adds no logic beyond
 * accessors, equals and toString. Equality is keyed on the MAC address alone, so two scan replies
 * from the same device compare equal even when their other fields differ.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.io.Serializable;

/**
 * Model for wifi scan results
 */
public class WiFiScanDevice implements Serializable {

    /**
     * protocol version
     */
    private int version;
    /**
     * MAC address
     */
    private String mac;
    /**
     * IP address
     */
    private String ip;
    /**
     * Device port
     */
    private int port;
    /**
     * Feed ID
     */
    private String feedid;
    /**
     * Product UUID
     */
    private String productuuid;
    /**
     * Device key
     */
    private String devkey;
    /**
     * LANCon function support
     */
    private int lancon;
    /**
     * Transport type
     */
    private int trantype;
    private String CID;
    /**
     * Current device firmware version
     */
    private String firmwareVersion;
    /**
     * Device Model
     */
    private String modelCode;
    /**
     * Current state of the device
     */
    private int state;
    /**
     * Device type
     */
    private int devtype;
    /**
     * Protocol type
     */
    private int protocol;
    /***
     * Parent device MAC address
     */
    private String parentmac;

    private String original;
    /**
     * Nested identity values; null unless set, in which case toString prints d_idt=null.
     */
    private DeviceIdt d_idt;

    public DeviceIdt getD_idt() {
        return d_idt;
    }

    public void setD_idt(DeviceIdt d_idt) {
        this.d_idt = d_idt;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getParentmac() {
        return parentmac;
    }

    public void setParentmac(String parentmac) {
        this.parentmac = parentmac;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public int getLancon() {
        return lancon;
    }

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public int getTrantype() {
        return trantype;
    }

    public void setTrantype(int trantype) {
        this.trantype = trantype;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getDevkey() {
        return devkey;
    }

    public void setDevkey(String devkey) {
        this.devkey = devkey;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the MAC strings are compared, and case-sensitively: two devices with mac "AA:BB"
        // are equal whatever their IP or state, while "aa:bb" and "AA:BB" are not. A device with a
        // null mac equals only itself. Any argument that is not a WiFiScanDevice goes to
        // Object.equals, which compares identity, so the result is false.
        if (obj != null && obj instanceof WiFiScanDevice) {
            return mac != null ? mac.equals(((WiFiScanDevice) obj).mac) : this == obj;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        // Follows declaration order except that d_idt comes before original. d_idt is rendered by
        // DeviceIdt.toString.
        return "WiFiScanDevice{" +
                "version=" + version +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", feedid='" + feedid + '\'' +
                ", productuuid='" + productuuid + '\'' +
                ", devkey='" + devkey + '\'' +
                ", lancon=" + lancon +
                ", trantype=" + trantype +
                ", CID='" + CID + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", state=" + state +
                ", devtype=" + devtype +
                ", protocol=" + protocol +
                ", parentmac='" + parentmac + '\'' +
                ", d_idt=" + d_idt +
                ", original='" + original + '\'' +
                '}';
    }
}
