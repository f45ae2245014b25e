/*
 * Carries both the old and the new default address ids with a timestamp. Any field left unset
 * stays 0.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 设置默认地址: 原默认地址beforId, 新默认地址afterId
 */
public class MeiTuanSetDefaultRequest {
    private long timestamp;
    private int beforId;
    private int afterId;

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setBeforId(int beforId) { this.beforId = beforId; }
    public void setAfterId(int afterId) { this.afterId = afterId; }
}
