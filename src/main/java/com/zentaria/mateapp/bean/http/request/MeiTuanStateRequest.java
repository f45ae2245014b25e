/*
 * Carries the user id and a timestamp. state is a Boolean, so it stays null unless setState is
 * called.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 美团外卖开关的查询/设置请求, 也用于查询地址; 查询时不发送state
 */
public class MeiTuanStateRequest {
    private long timestamp;
    private String userId;
    private Boolean state;

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setState(Boolean state) { this.state = state; }
}
