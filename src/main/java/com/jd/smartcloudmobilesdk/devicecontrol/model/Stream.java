/*
 * Serializable record of seven string fields, each with a plain getter and setter and no checks,
 * so any field stays null until set. The underscored field names are used as they stand, which
 * matters to any mapper that matches JSON keys to field names.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

/**
 * One data stream of a device. current_value and at are kept as text, so callers convert them,
 * using units and value_des only for display.
 */
public class Stream implements Serializable {
    private String at;
    /**
     * Stored exactly as given; a null or non-numeric text passes through unchanged, so any parsing
     * and its failures belong to the caller.
     */
    private String current_value;
    private String stream_id;
    private String stream_name;
    private String stream_type;
    private String units;
    private String value_des;

    public String getAt() {
        return this.at;
    }

    public String getCurrent_value() {
        return this.current_value;
    }

    public String getStream_id() {
        return this.stream_id;
    }

    public String getStream_name() {
        return this.stream_name;
    }

    public String getStream_type() {
        return this.stream_type;
    }

    public String getUnits() {
        return this.units;
    }

    public String getValue_des() {
        return this.value_des;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCurrent_value(String current_value) {
        this.current_value = current_value;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setValue_des(String value_des) {
        this.value_des = value_des;
    }
}
