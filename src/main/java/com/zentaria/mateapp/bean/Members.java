/*
 * Plain holder for one member's nickname, remark, icon, numeric user id and whether they are in
 * the room. toString prints every field.
 */
package com.zentaria.mateapp.bean;

public class Members {
    private String nickname;
    private String remark;
    private String userIcon;
    private int dwuserid;
    /**
     * Starts false for every new instance; only setInRoom changes it.
     */
    private boolean isInRoom=false;

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The accessor names use DwUserId and Icon, while the fields are named dwuserid and userIcon.
     */
    public int getDwUserId() {
        return dwuserid;
    }

    public void setDwUserId(int dwuserid) {
        this.dwuserid = dwuserid;
    }

    public String getIcon() {
        return userIcon;
    }

    public void setIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "Members[" +
                "nickname=" + nickname +
                ", remark=" + remark +
                ", userIcon=" + userIcon +
                ", dwuserid=" + dwuserid +
                ", isInRoom=" + isInRoom +
                ']';
    }
}
