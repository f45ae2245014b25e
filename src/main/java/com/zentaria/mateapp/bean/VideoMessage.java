/*
 * Serializable payload wrapper whose data holds a list of integer ids, a room id and a mac
 * address, all exposed through getters only.
 */
package com.zentaria.mateapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频邀请消息(type 2, action invite)
 */
public class VideoMessage implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<Integer> anychatids;
        private String roomid;
        private String macaddress;

        public List<Integer> getAnychatids() { return anychatids; }
        public String getRoomid() { return roomid; }
        public String getMacaddress() { return macaddress; }

        @Override
        public String toString() {
            // Prints the list through its own toString, e.g. DataBean[anychatids=[1, 2],
            // roomid=r1, macaddress=m]; a null list prints as null.
            return "DataBean[anychatids=" + anychatids + ", roomid=" + roomid + ", macaddress=" + macaddress + "]";
        }
    }
}
