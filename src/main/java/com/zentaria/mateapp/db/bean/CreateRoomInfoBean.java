/*
 * Holds a room-creation reply made of a status code, a status message and nested data with a
 * private map key and an integer room id. The constructor fills the strings with empty values and
 * creates a StatusData. Because nothing replaces statusdata, toString can read through it without
 * a null check.
 */
package com.zentaria.mateapp.db.bean;

public class CreateRoomInfoBean {
    private StatusData statusdata;
    private String statuscode;
    private String statusinfo;

    public CreateRoomInfoBean () {
        statuscode = "";
        statusinfo = "";
        statusdata = new StatusData();
    }

    public void setStatusCode(String statusCode) {
        statuscode = statusCode;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public void setStatusInfo(String statusInfo) {
        statusinfo = statusInfo;
    }

    public StatusData getStatusData() {
        return statusdata;
    }

    /**
     * statusinfo has no getter, so this is the only place in the class that reads it.
     */
    public String toString(){
        return "CreateRoomInfoBean[statuscode=" + statuscode + ", statusinfo=" + statusinfo +
                ", privateMapKey=" + statusdata.getPrivateMapKey() + ", roomId=" + statusdata.getRoomId() + "]";
    }

    public class StatusData {
        private String privateMapKey;
        /**
         * The room id is an int here, while CommandRequestBean.setRoomId takes a String, so
         * passing it on requires a conversion.
         */
        private int roomId;
        public void setPrivateMapKey(String key) {
            privateMapKey = key;
        }
        public String getPrivateMapKey() {
            return privateMapKey;
        }
        public void setRoomId(int id) {
            roomId = id;
        }
        public int getRoomId() {
            return roomId;
        }
        public String toString(){
            return "StatusData[privateMapKey=" + privateMapKey + ", roomId=" + roomId + "]";
        }
    }
}
