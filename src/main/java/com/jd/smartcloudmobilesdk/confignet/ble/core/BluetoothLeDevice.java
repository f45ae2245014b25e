/*
 * Snapshot of one scan result. The advertising bytes are parsed into an AdRecordStore once in the
 * constructor, and a null record yields an empty store. timestamp is stored as the caller supplied
 * it.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;

/**
 * 一次扫描结果：设备、信号强度、广播记录和时间
 */
public class BluetoothLeDevice {

    public final BluetoothDevice device;
    public final int rssi;
    public final AdRecordStore recordStore;
    public final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.recordStore = new AdRecordStore(scanRecord);
        this.timestamp = timestamp;
    }
}
