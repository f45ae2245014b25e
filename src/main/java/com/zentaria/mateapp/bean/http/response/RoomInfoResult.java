/*
 * Maps a room query response: status code, status info and a list of StatusData rows. Each row has
 * a room id, an account id, a count, a delete flag, and create and edit time strings. The list
 * starts empty and has no setter, so callers fill or read it through getStatusData.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoResult {
    private String statuscode;
    private String statusinfo;

    /**
     * getStatusData returns this list itself, so additions by a caller change the result directly.
     */
    private List<StatusData> statusdata = new ArrayList<>();

    public void setStatusCode(String code) {
        statuscode = code;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public void setStatusInfo(String info) {
        statusinfo = info;
    }

    public String getStatusInfo() {
        return statusinfo;
    }

    public List<StatusData> getStatusData() {
        return statusdata;
    }

    /**
     * Not static, so each StatusData needs an enclosing RoomInfoResult, as outer.new StatusData().
     */
    public class StatusData {
        private int id = 0;
        private int roomId = 0;
        private int tenAccountId = 0;
        private int count = 0;
        private boolean delFlag = false;
        private String createTime = "";
        private String editTime = "";

        /**
         * Stores into tenAccountId, and getAccountId reads the same field.
         */
        public void setAccountId(int id) {
            tenAccountId = id;
        }

        public void setRoomId(int id) {
            roomId = id;
        }

        public void setCount(int num) {
            count = num;
        }

        public int getCount() {
            return count;
        }

        public int getAccountId()
        {
            return tenAccountId;
        }

        @Override
        public String toString() {
            return "StatusData[id=" + id + ", roomId=" + roomId + ", tenAccountId=" + tenAccountId + ", count=" + count
                    + ", delFlag=" + delFlag + ", createTime=" + createTime + ", editTime=" + editTime + "]";
        }
    }
}
