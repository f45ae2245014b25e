/*
 * Holds a server-time reply: a status code, a status message and a nested StatusData carrying a
 * long timestamp.
 */
package com.zentaria.mateapp.db.bean;

public class ServerTimestampBean {
    /**
     * Nothing in this class assigns statusdata. On a new instance getStatusData returns null, so
     * callers must check before reading the timestamp, and toString prints statusdata=null.
     */
    private StatusData statusdata;
    private String statuscode;
    private String statusinfo;

    public void setStatusCode(String statusCode) {
        statuscode = statusCode;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public void setStatusInfo(String statusInfo) {
        statusinfo = statusInfo;
    }

    public String getStatusInfo() {
        return statusinfo;
    }

    public StatusData getStatusData() {
        return statusdata;
    }

    public String toString(){
        return "ServerTimestampBean[statuscode=" + statuscode + ", statusinfo=" + statusinfo +
                ", statusdata=" + statusdata + "]";
    }

    public class StatusData {
        private long timestamp;
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
        public long getTimestamp() {
            return timestamp;
        }
        public String toString(){
            return "StatusData[timestamp=" + timestamp + "]";
        }
    }
}
