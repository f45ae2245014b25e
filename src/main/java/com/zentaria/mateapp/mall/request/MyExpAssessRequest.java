package com.zentaria.mateapp.mall.request;

/**
 * 表情评价请求 {uuid, commodityid, page, pagesize}
 */
public class MyExpAssessRequest extends MyExpRequest {
    private String commodityid;

    public void setCommodityid(String commodityid) { this.commodityid = commodityid; }
}
