/*
 * Immutable credentials and product UUID for native one-step configuration, read field by field by
 * ConfigNetManager.
 */
package com.jd.smartcloudmobilesdk.confignet;

/**
 * 本机一键配网参数
 */
public class OneStepNativeModel {

    final String ssid;
    final String pwd;
    final String productUuid;

    public OneStepNativeModel(String ssid, String pwd, String productUuid) {
        this.ssid = ssid;
        this.pwd = pwd;
        this.productUuid = productUuid;
    }
}
