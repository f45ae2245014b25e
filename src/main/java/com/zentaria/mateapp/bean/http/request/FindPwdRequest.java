package com.zentaria.mateapp.bean.http.request;

/**
 * 重置密码请求 {tel, userPassword}
 */
public class FindPwdRequest extends RegisterRequest {
}
