/*
 * Serializable holder for one device's details, exposed only through plain getters and setters
 * with no validation. With no @SerializedName, Gson maps each field to a JSON key of the same
 * name. Fields marked @Expose are the ones Gson keeps when built with
 * excludeFieldsWithoutExposeAnnotation. In that mode ble_protocol, isCheck, lanStatus, the msg
 * fields, sfeed_id and type are skipped in both directions and only change through setters. Java
 * serialization covers every field regardless of @Expose.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DevDetailModel implements Serializable {
    @Expose
    private String actice_time;
    private String ble_protocol;
    @Expose
    private String c_img_url;
    @Expose
    private String deviceId_ble;
    @Expose
    private String device_id;
    @Expose
    private String device_name;
    @Expose
    private String device_type;
    @Expose
    private String feed_id;
    /**
     * Its accessors are isCheck and setCheck. Gson works on the field name, so these accessor
     * names don't affect mapping.
     */
    private boolean isCheck;
    /**
     * Defaults to 0 when never set or skipped by Gson.
     */
    private int lanStatus;
    private String msg;
    private String msg_id;
    private String msg_priority;
    private String msg_type;
    @Expose
    private String product_id;
    @Expose
    private String product_name;
    @Expose
    private String product_uuid;
    private String sfeed_id;
    @Expose
    private String status;
    @Expose
    private Stream stream;
    @Expose
    private String[] stream_type_list;
    /**
     * Defaults to 0 when never set; not read elsewhere in this class.
     */
    private int type;

    public String getActice_time() {
        return this.actice_time;
    }

    public String getBle_protocol() {
        return this.ble_protocol;
    }

    public String getC_img_url() {
        return this.c_img_url;
    }

    public String getDeviceId_ble() {
        return this.deviceId_ble;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getDevice_name() {
        return this.device_name;
    }

    public String getDevice_type() {
        return this.device_type;
    }

    public String getFeed_id() {
        return this.feed_id;
    }

    public int getLanStatus() {
        return this.lanStatus;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getMsg_id() {
        return this.msg_id;
    }

    public String getMsg_priority() {
        return this.msg_priority;
    }

    public String getMsg_type() {
        return this.msg_type;
    }

    public String getProduct_id() {
        return this.product_id;
    }

    public String getProduct_name() {
        return this.product_name;
    }

    public String getProduct_uuid() {
        return this.product_uuid;
    }

    public String getSfeed_id() {
        return this.sfeed_id;
    }

    public String getStatus() {
        return this.status;
    }

    public Stream getStream() {
        return this.stream;
    }

    public String[] getStream_type_list() {
        return this.stream_type_list;
    }

    public int getType() {
        return this.type;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setActice_time(String actice_time) {
        this.actice_time = actice_time;
    }

    public void setBle_protocol(String ble_protocol) {
        this.ble_protocol = ble_protocol;
    }

    public void setC_img_url(String c_img_url) {
        this.c_img_url = c_img_url;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setDeviceId_ble(String deviceId_ble) {
        this.deviceId_ble = deviceId_ble;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setLanStatus(int lanStatus) {
        this.lanStatus = lanStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_priority(String msg_priority) {
        this.msg_priority = msg_priority;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public void setSfeed_id(String sfeed_id) {
        this.sfeed_id = sfeed_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public void setStream_type_list(String[] stream_type_list) {
        this.stream_type_list = stream_type_list;
    }

    public void setType(int type) {
        this.type = type;
    }
}
