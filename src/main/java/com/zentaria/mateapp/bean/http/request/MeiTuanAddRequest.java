/*
 * Carries one Meituan delivery address and reuses the community type from MeiTuanAddrMsgBean. Only
 * the boxed fields can be told apart as unset.
 */
package com.zentaria.mateapp.bean.http.request;

import com.zentaria.mateapp.bean.MeiTuanAddrMsgBean;

/**
 * 新增(无id)或修改(有id)美团收货地址; userSex 1 先生, 0 女士
 */
public class MeiTuanAddRequest {
    private long timestamp;
    private String userId;
    /**
     * Boxed, so id stays null until setId is called. That null is what separates a new address
     * from an edit.
     */
    private Integer id;
    private String userName;
    /**
     * A primitive, so a sex that was never set stays 0.
     */
    private int userSex;
    private String userTel;
    private MeiTuanAddrMsgBean.UserCommunityBean userCommunity;
    private String userFloor;
    /**
     * Boxed like id, so it stays null until setAddressApply runs.
     */
    private Boolean addressApply;

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setId(int id) { this.id = id; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserSex(int userSex) { this.userSex = userSex; }
    public void setUserTel(String userTel) { this.userTel = userTel; }
    public void setUserCommunity(MeiTuanAddrMsgBean.UserCommunityBean userCommunity) { this.userCommunity = userCommunity; }
    public void setUserFloor(String userFloor) { this.userFloor = userFloor; }
    public void setAddressApply(boolean addressApply) { this.addressApply = addressApply; }

    /**
     * 小区: 名称和经纬度, 与MeiTuanAddrMsgBean中的相同
     */
    public static class UserCommunityBean extends MeiTuanAddrMsgBean.UserCommunityBean {
    }
}
