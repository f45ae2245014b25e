/*
 * Immutable parameter bundle for cloud one-step configuration. ConfigNetManager reads its
 * package-private fields directly and, unlike the other modes, forwards configType and deviceMac.
 */
package com.jd.smartcloudmobilesdk.confignet;

/**
 * 云端一键配网参数：configType 选择编码规则，deviceMac 供需要它的规则使用
 */
public class OneStepCloudModel {

    final String ssid;
    final String pwd;
    final String productUuid;
    final int configType;
    final String deviceMac;

    public OneStepCloudModel(String ssid, String pwd, String productUuid, int configType, String deviceMac) {
        this.ssid = ssid;
        this.pwd = pwd;
        this.productUuid = productUuid;
        this.configType = configType;
        this.deviceMac = deviceMac;
    }
}
