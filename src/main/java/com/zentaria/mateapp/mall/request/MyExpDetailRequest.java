/*
 * Write-only request body of a user uuid and the commodity id of one emoticon.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 表情详情请求 {uuid, commodityid}
 */
public class MyExpDetailRequest {
    private String uuid;
    private String commodityid;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setCommodityid(String commodityid) { this.commodityid = commodityid; }
}
