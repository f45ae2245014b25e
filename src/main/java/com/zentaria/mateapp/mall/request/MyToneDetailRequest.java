/*
 * Write-only request body pairing a user uuid with the toneid of one tone.
 */
package com.zentaria.mateapp.mall.request;

/**
 * 音色详情请求 {uuid, toneid}
 */
public class MyToneDetailRequest {
    private String uuid;
    private String toneid;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setToneid(String toneid) { this.toneid = toneid; }
}
