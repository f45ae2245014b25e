/*
 * Serializable tree for a device-detail response, holding device, product, sharing info, streams,
 * h5 data and a list of nested Results. ResultDevice holds Result lists too, so the structure can
 * nest any depth. Accessors are plain, with no copying or validation.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {
    private ResultDevice device;
    private ResultH5 h5;
    /**
     * Nested entries are full Results, each of which can carry its own device, product and further
     * nesting.
     */
    private List<Result> main_device;
    /**
     * Defaults to 0 when absent.
     */
    private int newdesc;
    private ResultProduct product;
    private ResultShareInfo shared_info;
    private List<Stream> streams;

    public ResultDevice getDevice() {
        return this.device;
    }

    public ResultH5 getH5() {
        return this.h5;
    }

    public List<Result> getMain_device() {
        return this.main_device;
    }

    public int getNewdesc() {
        return this.newdesc;
    }

    public ResultProduct getProduct() {
        return this.product;
    }

    public ResultShareInfo getShared_info() {
        return this.shared_info;
    }

    public List<Stream> getStreams() {
        return this.streams;
    }

    public void setDevice(ResultDevice device) {
        this.device = device;
    }

    public void setH5(ResultH5 h5) {
        this.h5 = h5;
    }

    public void setMain_device(List<Result> main_device) {
        this.main_device = main_device;
    }

    public void setNewdesc(int newdesc) {
        this.newdesc = newdesc;
    }

    public void setProduct(ResultProduct product) {
        this.product = product;
    }

    public void setShared_info(ResultShareInfo shared_info) {
        this.shared_info = shared_info;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    @Override
    public String toString() {
        // ResultDevice, ResultProduct and ResultShareInfo don't override toString, so those parts
        // print in the default class-name-and-hash form rather than as their fields. Null parts
        // print as "null".
        return "Result{device=" + this.device + ", product=" + this.product + ", shared_info=" + this.shared_info + ", streams=" + this.streams + ", h5=" + this.h5 + ", main_device=" + this.main_device + ", newdesc=" + this.newdesc + '}';
    }
}
