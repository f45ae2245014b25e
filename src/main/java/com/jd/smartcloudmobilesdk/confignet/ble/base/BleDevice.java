/*
 * Wraps a scanned BluetoothDevice together with its raw manufacturer data. The getters read fixed
 * byte offsets and mask each byte with 0xff, so the values range from 0 to 255.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的待配网蓝牙设备。厂商数据：0-1 厂商号，2 芯片类型，3 安全类型，其余为设备信息
 */
public class BleDevice {

    private final BluetoothDevice device;
    private final byte[] manufacturerData;

    public BleDevice(BluetoothDevice device, byte[] manufacturerData) {
        this.device = device;
        this.manufacturerData = manufacturerData;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getChipType() {
        // Throws ArrayIndexOutOfBoundsException when the data has fewer than 3 bytes; a byte of
        // 0xF0 reads as 240, not -16.
        return manufacturerData[2] & 0xff;
    }

    public int getSecurity() {
        return manufacturerData[3] & 0xff;
    }
}
