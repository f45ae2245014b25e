/*
 * Write-only request body of uuid and timestamp; IsCollectedRequest extends it to add a commodity
 * id.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 商城首页热门请求 {uuid, timestamp}
 */
public class FirstHotRequest {
    private String uuid;
    private String timestamp;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
}
