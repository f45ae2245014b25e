/*
 * Carries the inputs of one configuration run, which the config tasks read through configParam.
 * These are the network SSID and password, the product UUID, an int config type, an optional
 * device MAC and a secret key.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.io.Serializable;

/**
 * Wifi provisioning parameters
 */
public class WiFiConfigParam implements Serializable {

    /**
     * Provisioning method
     */
    private int configType;

    private String wifiSSID;
    private String wifiPwd;
    private String productUUID;
    /**
     * Optional; RuleConfigTask sends it as mac_id only when it is non-empty.
     */
    private String deviceMac;
    /**
     * SecureConfigTask writes the fetched key, or its fixed fallback, into this field.
     */
    private String secretKey;

    public WiFiConfigParam() {

    }

    /**
     * Every other field stays null, and configType stays 0.
     */
    public WiFiConfigParam(String productUUID) {
        this.productUUID = productUUID;
    }

    /**
     * Gets the provisioning method
     */
    public int getConfigType() {
        return configType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getProductUUID() {
        return productUUID;
    }

    /**
     * Gets the secret key returned from the network
     */
    public String getSecretKey() {
        return secretKey;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }
}
