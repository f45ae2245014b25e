/*
 * Setter-only paging query with no getters: unset numbers stay 0 (pageNum and pageSize included)
 * and unset strings stay null, since nothing here supplies defaults.
 */
package com.zentaria.mateapp.bean;

/**
 * 下载表情消息的请求参数
 */
public class EmotionGetMessageParam {
    private String userid;
    private String macaddress;
    private long timestamp;
    private int pageNum;
    private int pageSize;

    public void setUserid(String userid) { this.userid = userid; }
    public void setMacaddress(String macaddress) { this.macaddress = macaddress; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
