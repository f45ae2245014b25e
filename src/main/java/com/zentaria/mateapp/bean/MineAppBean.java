/*
 * Mutable row for the app list with four string fields: id, image id, name and source.
 */
package com.zentaria.mateapp.bean;

/**
 * 我的应用列表的一项
 */
public class MineAppBean {
    private String appId;
    private String appImageId;
    private String appName;
    private String appSource;

    /**
     * Leaves all four fields null, for filling through setters or a reflective mapper.
     */
    public MineAppBean() {
    }

    /**
     * Argument order is id, image id, name, source; all four are strings, so swapped arguments
     * still compile without error.
     */
    public MineAppBean(String appId, String appImageId, String appName, String appSource) {
        this.appId = appId;
        this.appImageId = appImageId;
        this.appName = appName;
        this.appSource = appSource;
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppImageId() { return appImageId; }
    public void setAppImageId(String appImageId) { this.appImageId = appImageId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppSource() { return appSource; }
    public void setAppSource(String appSource) { this.appSource = appSource; }
}
