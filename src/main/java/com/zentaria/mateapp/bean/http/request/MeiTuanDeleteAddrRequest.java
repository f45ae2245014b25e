/*
 * Sends the id of the address to delete plus a timestamp. Any field left unset stays 0.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 删除地址请求
 */
public class MeiTuanDeleteAddrRequest {
    private long timestamp;
    private int id;

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setId(int id) { this.id = id; }
}
