/*
 * One tag-length-value item. The two-argument constructor takes the length from value.length,
 * while parseTlvs uses the three-argument one so that a truncated value can keep its longer
 * declared length.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * 蓝牙配网数据单元：tag（2 字节）、长度（1 字节）、值
 */
public class BleTLV {

    private final int tag;
    private final int length;
    private final byte[] value;

    /**
     * A null value throws NullPointerException here; getValue later returns the stored array
     * itself.
     */
    public BleTLV(int tag, byte[] value) {
        this(tag, value.length, value);
    }

    public BleTLV(int tag, int length, byte[] value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public byte[] getValue() {
        return value;
    }
}
