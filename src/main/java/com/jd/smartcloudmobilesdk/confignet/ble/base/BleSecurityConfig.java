/*
 * Process-wide mutable holder for the connected device's security type, shared through
 * BleSecurityHolder.INSTANCE. A securityType of 2 maps to packet type 1; every other value,
 * including the default 0, maps to 0.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * 当前连接设备的安全类型；类型 2 先交换密钥，之后的包为加密包（包类型 1）
 */
public final class BleSecurityConfig {

    public int securityType;

    public int getPacketType() {
        return securityType == 2 ? 1 : 0;
    }

    public static final class BleSecurityHolder {
        public static final BleSecurityConfig INSTANCE = new BleSecurityConfig();
    }
}
