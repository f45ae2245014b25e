/*
 * A help entry made of a title and its body text, both strings with plain getters and setters.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * 搜索帮助的一条
 */
public class MallUseHelpBean {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
