/*
 * Immutable SoftAP parameters that ConfigNetManager sends with command 1114 and configType 0.
 */
package com.jd.smartcloudmobilesdk.confignet;

/**
 * SoftAP 配网参数
 */
public class SoftApModel {

    final String ssid;
    final String pwd;
    final String productUuid;

    public SoftApModel(String ssid, String pwd, String productUuid) {
        this.ssid = ssid;
        this.pwd = pwd;
        this.productUuid = productUuid;
    }
}
