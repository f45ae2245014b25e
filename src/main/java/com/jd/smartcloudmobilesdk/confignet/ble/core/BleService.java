/*
 * Holds the BleSDK enum, which tags characteristics with their Bluetooth implementation.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

public final class BleService {

    /**
     * 特征所属的蓝牙实现
     */
    public enum BleSDK {
        ANDROID
    }
}
