/*
 * Holds the phone number, user id and new nickname for a name change, with setters only.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 修改昵称请求
 */
public class ChangeUserNameRequest {
    private String tel;
    private String userId;
    private String userName;

    public void setTel(String tel) { this.tel = tel; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
}
