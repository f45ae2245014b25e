/*
 * Two snake_case fields, user_openid and device_id, set through setters; no getters are declared.
 */
package com.zentaria.mateapp.iot.netconfig.model;

/**
 * 查询夏普设备绑定结果的请求
 */
public class QuerySharpBindResult {
    private String user_openid;
    private String device_id;

    public void setUser_openid(String user_openid) { this.user_openid = user_openid; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
}
