/*
 * Login request carrying phone number, password and channel id as strings, with no checks.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 登录请求实体bean
 */
public class LoginRequest {

    private String tel;
    private String user_Password;
    private String channlId;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * getPassword and setPassword read and write user_Password, so the accessor names differ from
     * the field name.
     */
    public String getPassword() {
        return user_Password;
    }

    public void setPassword(String password) {
        this.user_Password = password;
    }

    public String getChannlId() {
        return channlId;
    }

    public void setChannlId(String channlId) {
        this.channlId = channlId;
    }

    @Override
    public String toString() {
        return "LoginRequest[" +
                "tel=" + tel + ", " +
                "user_Password=" + user_Password + ", " +
                "channlId=" + channlId + "]";
    }
}
