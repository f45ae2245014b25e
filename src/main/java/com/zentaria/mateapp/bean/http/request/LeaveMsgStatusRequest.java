/*
 * Carries a timestamp and the message ids to look up. setIds keeps the given list rather than a
 * copy.
 */
package com.zentaria.mateapp.bean.http.request;

import java.util.List;

/**
 * 查询留言状态(是否已读)的请求
 */
public class LeaveMsgStatusRequest {
    private long timestamp;
    private List<Integer> ids;

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setIds(List<Integer> ids) { this.ids = ids; }
}
