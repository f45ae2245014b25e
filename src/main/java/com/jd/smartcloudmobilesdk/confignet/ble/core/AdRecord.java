/*
 * One advertising data structure: its type as a value from 0 to 255 and its payload, without the
 * length and type bytes.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

/**
 * 广播数据中的一条记录：类型和数据
 */
public class AdRecord {

    public final int type;
    public final byte[] data;

    AdRecord(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
