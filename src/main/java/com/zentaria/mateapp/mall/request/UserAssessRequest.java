package com.zentaria.mateapp.mall.request;

/**
 * 应用评价请求 {uuid, appid, page, pagesize}
 */
public class UserAssessRequest extends MyExpRequest {
    private String appid;

    public void setAppid(String appid) { this.appid = appid; }
}
