/*
 * Describes one user bound to a device: nickname, icon, user id, device mac address, role type and
 * remark. Each of these has a setter.
 */
package com.zentaria.mateapp.bean.http.response;

/**
 * 设备的一个绑定用户(管理员type 0, 普通用户type 1)
 */
public class WarrantyResponse {
    private String remark;
    private String nickname;
    /**
     * A plain int, so a reply without type reads as 0, the same value the admin role uses.
     */
    private int type;
    private String userIcon;
    private String userid;
    private String macaddress;

    public void setRemark(String remark) { this.remark = remark; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getMacaddress() { return macaddress; }
    public void setMacaddress(String macaddress) { this.macaddress = macaddress; }
}
