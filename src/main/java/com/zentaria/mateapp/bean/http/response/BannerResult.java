/*
 * Maps the banner list response: a status code and info string, under the same statuscode and
 * statusinfo keys GetTimeStampRequest reads, plus statusdata, which holds one StatusdataBean per
 * banner. Each banner carries an id, a target URL, a picture URL, a type, an order number, an
 * upload time and a flag. toString gives a one-line dump of one banner.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * Banner返回对应的实体bean
 */
public class BannerResult {

    /**
     * Kept as a string; GetTimeStampRequest treats the text "0" as success for the same key.
     */
    private String statuscode;
    private String statusinfo;
    /**
     * Null until set, with no empty default, unlike RoomInfoResult.
     */
    private List<StatusdataBean> statusdata;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getStatusinfo() {
        return statusinfo;
    }

    public void setStatusinfo(String statusinfo) {
        this.statusinfo = statusinfo;
    }

    public List<StatusdataBean> getStatusdata() {
        return statusdata;
    }

    public void setStatusdata(List<StatusdataBean> statusdata) {
        this.statusdata = statusdata;
    }

    public static class StatusdataBean {
        private int bannerId;
        private String bannerUrl;
        private int bannerType;
        private String pictureUrl;
        /**
         * Typed as Object, so it holds whatever value is stored, whether string, number or null.
         */
        private Object uploadtime;
        private boolean flag;
        /**
         * Only stored; nothing here sorts the list by it.
         */
        private int bannerOrder;

        public int getBannerId() {
            return bannerId;
        }

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public int getBannerType() {
            return bannerType;
        }

        public void setBannerType(int bannerType) {
            this.bannerType = bannerType;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public Object getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(Object uploadtime) {
            this.uploadtime = uploadtime;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public int getBannerOrder() {
            return bannerOrder;
        }

        public void setBannerOrder(int bannerOrder) {
            this.bannerOrder = bannerOrder;
        }

        /**
         * Null fields print as "null" because string concatenation turns null into that text.
         */
        @Override
        public String toString() {
            return "StatusData[" +
                    "bannerId=" + bannerId + ", " +
                    "bannerUrl=" + bannerUrl + ", " +
                    "bannerType=" + bannerType + ", " +
                    "pictureUrl=" + pictureUrl + ", " +
                    "uploadtime=" + uploadtime + ", " +
                    "flag=" + flag + ", " +
                    "bannerOrder=" + bannerOrder + "]";
        }
    }
}
