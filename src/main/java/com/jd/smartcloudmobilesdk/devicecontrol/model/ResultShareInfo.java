/*
 * Holds a Result's sharing state as two strings, isShared and shared_count. Callers must parse
 * shared_count themselves, and a null means the value was absent.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

public class ResultShareInfo implements Serializable {
    private String isShared;
    private String shared_count;

    public String getIsShared() {
        return this.isShared;
    }

    public String getShared_count() {
        return this.shared_count;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public void setShared_count(String shared_count) {
        this.shared_count = shared_count;
    }
}
