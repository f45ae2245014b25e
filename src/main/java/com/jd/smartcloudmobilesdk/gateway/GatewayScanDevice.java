package com.jd.smartcloudmobilesdk.gateway;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * 网关扫描（cmd 2）得到的设备，字段与 Wi-Fi 扫描结果相同
 */
public class GatewayScanDevice extends WiFiScanDevice {
}
