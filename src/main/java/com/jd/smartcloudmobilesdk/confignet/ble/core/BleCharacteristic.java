/*
 * Pairs an Android GATT characteristic with the BleSDK it belongs to. The constructor always tags
 * it ANDROID, and BleServiceManager reads gattCharacteristic for notification and write calls.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleCharacteristic {

    public final BleService.BleSDK sdk;
    public final BluetoothGattCharacteristic gattCharacteristic;

    BleCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        this.sdk = BleService.BleSDK.ANDROID;
        this.gattCharacteristic = gattCharacteristic;
    }
}
