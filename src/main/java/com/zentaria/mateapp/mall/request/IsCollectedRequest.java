/*
 * Inherits uuid and timestamp from FirstHotRequest and adds a write-only commodity id.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 切换收藏状态请求 {uuid, commodityid, timestamp}
 */
public class IsCollectedRequest extends FirstHotRequest {
    private String commodityid;

    public void setCommodityid(String commodityid) { this.commodityid = commodityid; }
}
