/*
 * Serializable holder for one URL string, read and written through a getter and setter, and
 * printed by toString as ResultH5{url='...'}.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

/**
 * 设备的 H5 控制页
 */
public class ResultH5 implements Serializable {
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ResultH5{url='" + this.url + "'}";
    }
}
