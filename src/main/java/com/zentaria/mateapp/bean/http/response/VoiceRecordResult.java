/*
 * Maps a voice record response: status code, status info and a list of StatusData entries. Each
 * entry holds a query, a reply, a reply from the service, a send time and an extra string. The
 * list starts empty and is reachable only through getStatusData, which returns it itself for
 * reading or filling.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecordResult {
    private String statuscode;
    private String statusinfo;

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
     * Inner, not static, so entries are built from an enclosing result, as result.new
     * StatusData().
     */
    public class StatusData {
        private String reply_from_service;
        private String reply;
        private String query;
        private String send_time_ms;
        private String other;

        /**
         * reply_from_service and reply are separate fields, and setting one leaves the other
         * unchanged.
         */
        public void setReplyFromService(String reply) {
            reply_from_service = reply;
        }

        public String getReplyFromService() {
            return reply_from_service;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getReply() {
            return reply;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }

        /**
         * Stored into send_time_ms as a string; nothing converts it to a number, so callers must
         * parse it.
         */
        public void setSendTime(String time) {
            send_time_ms = time;
        }

        public String getSendTime() {
            return send_time_ms;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getOther() {
            return other;
        }

        @Override
        public String toString() {
            return "StatusData[reply_from_service=" + reply_from_service + ", reply=" + reply + ", query=" + query
                    + ", send_time_ms=" + send_time_ms + ", other=" + other + "]";
        }
    }
}
