/*
 * Extends the paged fields with a timestamp, the search text and a kind index, all strings set
 * only through setters.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 搜索请求: content为关键字, index "0"全部 "1"应用 "2"表情
 */
public class SearchResultRequest extends MyExpRequest {
    private String timestamp;
    private String content;
    private String index;

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setContent(String content) { this.content = content; }
    public void setIndex(String index) { this.index = index; }
}
