/*
 * One device with cloud ids and a name, an int protocol, an optional nested GatewayDevice as its
 * sub-device, and a transient scan result. Only protocol and scanDevice have setters, so the other
 * fields come from reflective population.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * 已绑定的网关（或其要添加的子设备）：云端的 product_uuid、feed_id、device_id、device_name，
 * 子设备的协议，以及本次扫描到的网关
 */
public class GatewayDevice {

    private String product_uuid;
    private String feed_id;
    private String device_id;
    private String device_name;
    private int protocol;
    /**
     * Same type nested one level; getSubDevice returns null when nothing populated it.
     */
    private GatewayDevice sub_device;
    /**
     * transient, so mappers that skip transient fields leave it null; it is filled only through
     * setScanDevice.
     */
    private transient GatewayScanDevice scanDevice;

    public String getProduct_uuid() {
        return product_uuid;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public GatewayDevice getSubDevice() {
        return sub_device;
    }

    public GatewayScanDevice getScanDevice() {
        return scanDevice;
    }

    public void setScanDevice(GatewayScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }
}
