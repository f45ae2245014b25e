/*
 * Holds one user id, set through its only setter; no getter is declared.
 */
package com.zentaria.mateapp.iot.auth.model;

/**
 * 解除京东账号关联的请求
 */
public class JDBlinkRequest {
    private String userId;

    public void setUserId(String userId) { this.userId = userId; }
}
