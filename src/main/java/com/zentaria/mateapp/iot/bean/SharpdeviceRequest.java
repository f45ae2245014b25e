/*
 * Carries a user id, a token and an index held as a string; all three are set through setters, and
 * no getter is declared.
 */
package com.zentaria.mateapp.iot.bean;

/**
 * 查询夏普设备列表的请求
 */
public class SharpdeviceRequest {
    private String userId;
    private String token;
    private String index;

    public void setUserId(String userId) { this.userId = userId; }
    public void setToken(String token) { this.token = token; }
    public void setIndex(String index) { this.index = index; }
}
