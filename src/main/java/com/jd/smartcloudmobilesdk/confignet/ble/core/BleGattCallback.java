/*
 * No-op base for BleServiceManager events. The manager starts with an instance of this class, so
 * events delivered before setCallback are dropped, and a subclass overrides only the events it
 * needs.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;

/**
 * BleServiceManager 的事件回调，子类按需覆盖
 */
public class BleGattCallback {

    public void onConnected(BluetoothDevice device) {
    }

    public void onDisConnected(BluetoothDevice device) {
    }

    public void onServicesDiscovered(BluetoothDevice device) {
    }

    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onCharacteristicChanged(BluetoothDevice device, byte[] value) {
    }

    public void onCharacteristicWrite(BluetoothDevice device, byte[] value) {
    }

    public void onBleNotSupported() {
    }

    public void onNoBluetoothAdapter() {
    }
}
