/*
 * Serializable device part of a Result: ids, name, status, activation time, a main/sub type
 * number, a timed-task count and a list of sub-device Results. Each sub-device is a full Result
 * with its own device, so devices nest.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;
import java.util.List;

public class ResultDevice implements Serializable {
    private String active_time;
    private String device_id;
    private String device_name;
    private String feed_id;
    /**
     * Defaults to 0 when absent; its values are not interpreted here.
     */
    private int main_sub_type;
    private String status;
    /**
     * May be null when absent. The getter returns this list itself, so changes made through it
     * alter this object.
     */
    private List<Result> sub_devices;
    /**
     * Defaults to 0 when absent; no range is enforced.
     */
    private int timed_task_count;

    public String getActive_time() {
        return this.active_time;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getDevice_name() {
        return this.device_name;
    }

    public String getFeed_id() {
        return this.feed_id;
    }

    public int getMain_sub_type() {
        return this.main_sub_type;
    }

    public String getStatus() {
        return this.status;
    }

    public List<Result> getSub_devices() {
        return this.sub_devices;
    }

    public int getTimed_task_count() {
        return this.timed_task_count;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setMain_sub_type(int main_sub_type) {
        this.main_sub_type = main_sub_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_devices(List<Result> sub_devices) {
        this.sub_devices = sub_devices;
    }

    public void setTimed_task_count(int timed_task_count) {
        this.timed_task_count = timed_task_count;
    }
}
