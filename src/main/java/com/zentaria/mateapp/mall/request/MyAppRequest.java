/*
 * Adds a category string to the paged uuid, page and pagesize fields.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 应用列表请求, category为分类("1".."10")
 */
public class MyAppRequest extends MyExpRequest {
    private String category;

    public void setCategory(String category) { this.category = category; }
}
