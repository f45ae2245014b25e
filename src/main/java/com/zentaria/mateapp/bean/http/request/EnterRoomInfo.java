/*
 * Request body for room actions: type selects one of the six action codes below, and accountId and
 * roomId name the account and room it applies to.
 */
package com.zentaria.mateapp.bean.http.request;

public class EnterRoomInfo {
    public static final int CREATE_ROOM = 0;
    public static final int JOIN_ROOM = 1;
    public static final int IN_ROOM = 2;
    public static final int EXIT_ROOM = 3;
    public static final int DELETE_ROOM = 4;
    public static final int GET_ROOM_DATA = 5;

    private int accountId = 0;
    private int roomId = 0;
    /**
     * Starts at 0, which is CREATE_ROOM; setType accepts any int without checking it against the
     * constants.
     */
    private int type = 0;
    private int other = 0;

    public void setAccountId(int id) {
        accountId = id;
    }

    public void setRoomId(int id) {
        roomId = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
