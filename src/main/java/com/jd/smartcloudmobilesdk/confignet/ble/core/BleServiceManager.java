/*
 * Keeps one BluetoothGatt per device address and forwards LE scan results and GATT events to the
 * current BleGattCallback. connect opens a direct connection; once it is connected, the callback
 * is told and service discovery starts by itself. After discovery, callers fetch services and
 * characteristics, enable notifications and write. Every GATT event is first checked with isOpen,
 * so events from a replaced or closed connection are dropped. Public methods synchronize on the
 * manager, and Bluetooth support is checked again on every scan and connect.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 以 Android 的 BluetoothGatt 连接设备（按地址），并把 LE 扫描结果和连接、服务发现、特征读写事件交给 BleGattCallback；
 * 已关闭的连接不再有事件
 */
public class BleServiceManager {

    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the peripheral to send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    /**
     * Keyed by device address. An entry stays from connect until close clears the map; disconnect
     * and stop leave entries in place.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * Starts as a no-op callback, so scans or connections begun before setCallback produce no
     * visible events.
     */
    private BleGattCallback callback = new BleGattCallback();

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results bypass isOpen because they do not belong to any connection.
            callback.onScanResult(device, rssi, scanRecord);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Ignores events from a gatt that is no longer in the map, for example one replaced by
            // a later connect to the same address.
            if (!isOpen(gatt)) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                callback.onConnected(gatt.getDevice());
                // Discovery starts on every connect, so callers should wait for
                // onServicesDiscovered before calling getService.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                callback.onDisConnected(gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is dropped silently, and the callback never hears about that
            // attempt.
            if (status == BluetoothGatt.GATT_SUCCESS && isOpen(gatt)) {
                callback.onServicesDiscovered(gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (isOpen(gatt)) {
                callback.onCharacteristicChanged(gatt.getDevice(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful writes reach the callback; a failed write produces no event at all.
            if (status == BluetoothGatt.GATT_SUCCESS && isOpen(gatt)) {
                callback.onCharacteristicWrite(gatt.getDevice(), characteristic.getValue());
            }
        }
    };

    public BleServiceManager(Context context) {
        // Keeps the application context so that the manager holds no Activity.
        this.context = context.getApplicationContext();
    }

    public void setCallback(BleGattCallback callback) {
        this.callback = callback;
    }

    private BluetoothAdapter getAdapter() {
        // Each failed check also fires its callback, so startScan, stopScan and connect report the
        // reason before returning false or doing nothing.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            callback.onBleNotSupported();
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            callback.onNoBluetoothAdapter();
        }
        return adapter;
    }

    /**
     * 一个连接只在关闭前有事件，如同 BluetoothGatt.close() 之后
     */
    private synchronized boolean isOpen(BluetoothGatt gatt) {
        // Compares by identity: the gatt must be the very object stored for its address, not just
        // one for the same device.
        return gatts.get(gatt.getDevice().getAddress()) == gatt;
    }

    /**
     * 开始 LE 扫描，每个扫描结果交给 BleGattCallback.onScanResult
     */
    public synchronized boolean startScan() {
        BluetoothAdapter adapter = getAdapter();
        // The platform's result is returned as is; false means either that there is no usable
        // adapter or that startLeScan refused.
        return adapter != null && adapter.startLeScan(scanCallback);
    }

    public synchronized void stopScan() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }

    public synchronized boolean connect(String address) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection; all of its events arrive through
        // gattCallback.
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            return false;
        }
        // The new gatt is stored before the old one is closed, so an old event waiting on the lock
        // fails isOpen afterwards.
        BluetoothGatt previous = gatts.put(address, gatt);
        // A second connect to the same address closes the earlier connection rather than leaving
        // two connections open.
        if (previous != null && previous != gatt) {
            previous.close();
        }
        return true;
    }

    public synchronized void disconnect(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            // Only requests a disconnect. The entry stays in the map, so the STATE_DISCONNECTED
            // event still passes isOpen and reaches onDisConnected.
            gatt.disconnect();
        }
    }

    /**
     * 断开所有连接
     */
    public synchronized void stop() {
        // Unlike close, stop keeps every gatt in the map, so disconnection events are still
        // delivered.
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.disconnect();
        }
    }

    /**
     * 释放所有连接
     */
    public synchronized void close() {
        for (BluetoothGatt gatt : gatts.values()) {
            // Once the map is cleared, isOpen fails for every old gatt, so no later event reaches
            // the callback.
            gatt.close();
        }
        gatts.clear();
    }

    public synchronized BleGattService getService(String address, UUID uuid) {
        BluetoothGatt gatt = gatts.get(address);
        // null when there is no connection for the address or when discovery has not found the
        // service yet.
        BluetoothGattService service = gatt == null ? null : gatt.getService(uuid);
        return service == null ? null : new BleGattService(service);
    }

    public synchronized boolean enableNotification(String address, BleCharacteristic characteristic) {
        BluetoothGatt gatt = gatts.get(address);
        // Android also needs this local registration to deliver onCharacteristicChanged; writing
        // the descriptor alone is not enough.
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic.gattCharacteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.gattCharacteristic.getDescriptor(CLIENT_CONFIG);
        // A missing descriptor still returns true, and the result of writeDescriptor is not
        // checked.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    /**
     * 写出特征上已设置的值；value 不带数据
     */
    public synchronized boolean writeCharacteristic(String address, BleCharacteristic characteristic, String value) {
        // Callers put the bytes on gattCharacteristic first. true only means the write was
        // accepted for sending; success arrives later through onCharacteristicWrite.
        BluetoothGatt gatt = gatts.get(address);
        return gatt != null && gatt.writeCharacteristic(characteristic.gattCharacteristic);
    }
}
