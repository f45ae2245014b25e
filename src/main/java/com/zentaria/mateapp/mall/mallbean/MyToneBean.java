/*
 * Holds one page of tone listings: a page number plus a list of ToneBean entries. Callers read
 * getPage() and iterate getTone(). The classes only store values.
 */
package com.zentaria.mateapp.mall.mallbean;

import java.util.List;

public class MyToneBean {

    /**
     * An int, so it reads 0 until set.
     */
    private int page;
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<ToneBean> tone;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<ToneBean> getTone() {
        return tone;
    }

    public void setTone(List<ToneBean> tone) {
        this.tone = tone;
    }

    /**
     * This ToneBean is a different class from ToneDetailBean.ToneBean even though both have the
     * same simple name, so imports must name the intended outer class.
     */
    public static class ToneBean {

        private String name;
        private String grade;
        /**
         * A double that reads 0.0 when unset, while grade just above is a String, so the two need
         * different handling.
         */
        private double price;
        private int purchases;
        private String commodityid;
        /**
         * The purchase flag is kept as text, so callers compare string contents.
         */
        private String isPurchase;
        private String icon;
        private String tone_info;
        private String tone_url;

        public int getPurchases() {
            return purchases;
        }

        public void setPurchases(int purchases) {
            this.purchases = purchases;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommodityid() {
            return commodityid;
        }

        public void setCommodityid(String commodityid) {
            this.commodityid = commodityid;
        }

        public String getIsPurchase() {
            return isPurchase;
        }

        public void setIsPurchase(String isPurchase) {
            this.isPurchase = isPurchase;
        }

        public String getTone_info() {
            return tone_info;
        }

        public void setTone_info(String tone_info) {
            this.tone_info = tone_info;
        }

        public String getTone_url() {
            return tone_url;
        }

        public void setTone_url(String tone_url) {
            this.tone_url = tone_url;
        }
    }
}
