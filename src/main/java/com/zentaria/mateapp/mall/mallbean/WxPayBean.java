/*
 * Holds an order reply; its nested ResultBean carries the signed fields used to start a payment,
 * all as strings.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * 微信支付下单返回
 */
public class WxPayBean {

    /**
     * 调起微信支付的参数
     */
    public static class ResultBean {
        /**
         * sign is stored as given; nothing here checks it against the other fields.
         */
        private String sign;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as a string, so no numeric parsing happens here.
         */
        private String timestamp;
        private String packages;
        /**
         * status can be set but has no getter in this class.
         */
        private String status;

        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
        public String getAppid() { return appid; }
        public void setAppid(String appid) { this.appid = appid; }
        public String getPartnerid() { return partnerid; }
        public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
        public String getPrepayid() { return prepayid; }
        public void setPrepayid(String prepayid) { this.prepayid = prepayid; }
        public String getNoncestr() { return noncestr; }
        public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
        public String getTimestamp() { return timestamp; }
        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
        public String getPackages() { return packages; }
        public void setPackages(String packages) { this.packages = packages; }
        public void setStatus(String status) { this.status = status; }
    }
}
