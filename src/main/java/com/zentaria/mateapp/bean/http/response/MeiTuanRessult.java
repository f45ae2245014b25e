/*
 * Maps the Meituan address-list reply into statusdata, one StatusdataBean per address, reusing
 * MeiTuanAddrMsgBean's community type.
 */
package com.zentaria.mateapp.bean.http.response;

import com.zentaria.mateapp.bean.MeiTuanAddrMsgBean;

import java.util.List;

/**
 * 美团收货地址列表返回对应的实体bean
 */
public class MeiTuanRessult {
    private List<StatusdataBean> statusdata;

    public List<StatusdataBean> getStatusdata() { return statusdata; }

    public static class StatusdataBean {
        private int addressId;
        private String userName;
        /**
         * A plain int, so a missing key leaves userSex at 0.
         */
        private int userSex;
        private String userTel;
        private MeiTuanAddrMsgBean.UserCommunityBean userCommunity;
        private String userFloor;
        /**
         * A primitive here, so a missing key reads as false. MeiTuanAddRequest instead sends this
         * value as a nullable Boolean.
         */
        private boolean addressApply;

        public int getAddressId() { return addressId; }
        public String getUserName() { return userName; }
        public int getUserSex() { return userSex; }
        public String getUserTel() { return userTel; }
        public MeiTuanAddrMsgBean.UserCommunityBean getUserCommunity() { return userCommunity; }
        public String getUserFloor() { return userFloor; }
        public boolean isAddressApply() { return addressApply; }
    }
}
