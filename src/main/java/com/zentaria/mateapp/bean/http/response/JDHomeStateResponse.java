/*
 * Holds a user id and a boxed state that stays null until it is set.
 */
package com.zentaria.mateapp.bean.http.response;

/**
 * 京东智能家居开关状态 {userId, state}
 */
public class JDHomeStateResponse {
    private String userId;
    private Boolean state;

    public void setUserId(String userId) { this.userId = userId; }
    public void setState(Boolean state) { this.state = state; }
}
