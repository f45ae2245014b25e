/*
 * Write-only request body naming a user by uuid and an app by appid.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 应用详情请求 {uuid, appid}
 */
public class MyAppDetailRequest {
    private String uuid;
    private String appid;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setAppid(String appid) { this.appid = appid; }
}
