/*
 * Voice record request holding a user id, a record count and a long timestamp. Camel-case
 * accessors read and write snake-case fields.
 */
package com.zentaria.mateapp.bean.http.request;

public class VoiceRecordRequest {
    private String user_id;
    private int data_count;
    private long timestamp;
    private String other;

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String id) {
        user_id = id;
    }

    public int getDataCount() {
        return data_count;
    }

    public void setDataCount(int count) {
        data_count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }
}
