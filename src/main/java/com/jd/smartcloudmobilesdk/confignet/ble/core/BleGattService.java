/*
 * Thin wrapper over a service returned by BleServiceManager.getService. Each getCharacteristic
 * call creates a new BleCharacteristic, or returns null when the service has no characteristic
 * with that UUID.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BleGattService {

    private final BluetoothGattService service;

    BleGattService(BluetoothGattService service) {
        this.service = service;
    }

    public BleCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        return characteristic == null ? null : new BleCharacteristic(characteristic);
    }
}
