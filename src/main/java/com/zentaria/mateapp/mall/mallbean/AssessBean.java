/*
 * One user review as plain strings with getters and setters: time, reviewer name, rating, icon and
 * text.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * 用户评价的一项; grade为整数字符串
 */
public class AssessBean {
    /**
     * time is held as given; no format is parsed or checked here.
     */
    private String time;
    private String name;
    private String grade;
    private String icon;
    private String content;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
