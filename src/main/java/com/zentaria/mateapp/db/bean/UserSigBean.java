/*
 * Holds a reply whose statusdata is a plain string rather than a nested object, alongside a status
 * code and message. statusdata has only a getter.
 */
package com.zentaria.mateapp.db.bean;

public class UserSigBean {
    private String statuscode;
    private String statusinfo;
    private String statusdata;

    public UserSigBean() {
        statuscode = "";
        statusinfo = "";
        statusdata = "";
    }

    public void setStatusCode(String statusCode) {
        this.statuscode = statusCode;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusinfo = statusInfo;
    }

    public String getStatusInfo() {
        return statusinfo;
    }

    public String getStatusData() {
        return statusdata;
    }

    /**
     * Every field starts as an empty string, so a new instance prints empty values rather than
     * null.
     */
    public String toString(){
        return "UserSigBean[statuscode=" + statuscode + ", statusinfo=" + statusinfo
                + ", statusdata=" + statusdata + "]";
    }
}
