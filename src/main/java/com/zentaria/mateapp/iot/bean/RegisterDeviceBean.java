package com.zentaria.mateapp.iot.bean;

import com.zentaria.mateapp.bean.http.request.JDShopConfRequest;

/**
 * 注册设备到京东Alpha的请求 {userId, method, paramJson}
 */
public class RegisterDeviceBean extends JDShopConfRequest {

    /**
     * {device_id, client_ip, version}
     */
    public static class ParamJson extends JDShopConfRequest.ParamJsonBean {
    }
}
