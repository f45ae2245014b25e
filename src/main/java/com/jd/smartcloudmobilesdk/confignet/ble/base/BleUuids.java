/*
 * Fixed UUIDs of the configuration GATT service and of its write and notify characteristics, plus
 * a check of an advertised 16-bit service UUID list against that service.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import java.util.UUID;

/**
 * 配网服务及其写、通知特征
 */
public final class BleUuids {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fe70-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fe71-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fe72-0000-1000-8000-00805f9b34fb");

    /**
     * 广播中 16 位服务 UUID 列表（小端）是否含配网服务
     */
    public static boolean containsServiceUuid(byte[] uuids) {
        // In a UUID of the Bluetooth base form, bits 32-47 of the most significant half hold the
        // 16-bit short UUID; here that gives 0xfe70.
        int service = (int) (SERVICE_UUID.getMostSignificantBits() >>> 32) & 0xffff;
        // The list is read as little-endian pairs and a trailing odd byte is ignored; e.g. the
        // bytes 70 FE form 0xFE70 and match.
        for (int i = 0; i + 1 < uuids.length; i += 2) {
            if (((uuids[i] & 0xff) | (uuids[i + 1] & 0xff) << 8) == service) {
                return true;
            }
        }
        return false;
    }
}
