/*
 * Write-only request body with an index and the user's uuid, both strings.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 热门和历史搜索请求 {index, uuid}
 */
public class HotSearchRequest {
    private String index;
    private String uuid;

    public void setIndex(String index) { this.index = index; }
    public void setUuid(String uuid) { this.uuid = uuid; }
}
