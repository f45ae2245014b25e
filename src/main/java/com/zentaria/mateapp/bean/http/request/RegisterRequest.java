/*
 * Holds a phone number and password. FindPwdRequest extends it unchanged to send the same two
 * fields.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 注册请求实体bean
 */
public class RegisterRequest {
    private String tel;
    private String userPassword;

    public void setTel(String tel) { this.tel = tel; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
}
