/*
 * Base of the paged requests: its three string fields have setters only, and subclasses add their
 * own filters.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 分页请求: 用户uuid, 页码page, 每页条数pagesize
 */
public class MyExpRequest {
    private String uuid;
    private String page;
    private String pagesize;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setPage(String page) { this.page = page; }
    public void setPagesize(String pagesize) { this.pagesize = pagesize; }
}
