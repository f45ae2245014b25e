package com.jd.smartcloudmobilesdk.authorize;

/**
 * 授权结果：授权页跳转到 redirectUri 时带回的 code 和 state
 */
public interface AuthorizeCallback {

    void onResponse(String code, String state);
}
