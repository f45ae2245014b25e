/*
 * Adds code and state to what JDBlinkRequest carries, each set through its own setter with no
 * checks.
 */
package com.zentaria.mateapp.iot.auth.model;

/**
 * 京东OAuth授权码换取access_token的请求 {userId, code, state}
 */
public class JDBlinkAuthBean extends JDBlinkRequest {
    private String code;
    private String state;

    public void setCode(String code) { this.code = code; }
    public void setState(String state) { this.state = state; }
}
