package com.jd.smartcloudmobilesdk.devicecontrol;

/**
 * 把应答数据交回 H5 页面
 */
public interface WVJBResponseCallback {

    void callback(String data);
}
