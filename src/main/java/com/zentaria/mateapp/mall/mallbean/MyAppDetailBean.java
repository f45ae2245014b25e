/*
 * Holds the detail record for one application as a wrapper around an AppDetailBean, which in turn
 * nests a DetailUrlBean with a list of image URLs. Data is read top-down: getApp_detail(), then
 * the inner getters, then getDetail_url().getImage_url(). The classes only store values and
 * perform no checks. Unlike the expression detail record, this one mixes numeric and text types.
 */
package com.zentaria.mateapp.mall.mallbean;

import java.util.List;

/**
 * The outer app_detail field is an AppDetailBean, while the inner class also has a String field
 * called app_detail; the two are distinct and share only a name.
 */
public class MyAppDetailBean {

    private AppDetailBean app_detail;

    public AppDetailBean getApp_detail() {
        return app_detail;
    }

    public void setApp_detail(AppDetailBean app_detail) {
        this.app_detail = app_detail;
    }

    /**
     * Static nested class, so it can be built independently of the wrapper.
     */
    public static class AppDetailBean {

        private String app_detail;
        private String iscollected;
        private String isPurchase;
        /**
         * price and grade are doubles, so an unset value reads as 0.0 rather than null, and a free
         * item and an unset price look the same.
         */
        private double price;
        private double grade;
        private String appid;
        private String name;
        private String developer;
        private String category;
        private String edition_no;
        private String voice_command_example;
        /**
         * purchase and collect_num are ints that default to 0, while comment_num further down is a
         * String that defaults to null, so counters need different empty checks.
         */
        private int purchase;
        private int collect_num;
        private String commodityid;
        private String icon;
        /**
         * Holds a reference that may be null; callers must check it before calling getImage_url().
         */
        private DetailUrlBean detail_url;
        private String posttime;
        private String comment_num;

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getPosttime() {
            return posttime;
        }

        public void setPosttime(String posttime) {
            this.posttime = posttime;
        }

        public DetailUrlBean getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(DetailUrlBean detail_url) {
            this.detail_url = detail_url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getPurchase() {
            return purchase;
        }

        public void setPurchase(int purchase) {
            this.purchase = purchase;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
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

        public String getApp_detail() {
            return app_detail;
        }

        public void setApp_detail(String app_detail) {
            this.app_detail = app_detail;
        }

        public String getIscollected() {
            return iscollected;
        }

        public void setIscollected(String iscollected) {
            this.iscollected = iscollected;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public double getGrade() {
            return grade;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeveloper() {
            return developer;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getEdition_no() {
            return edition_no;
        }

        public void setEdition_no(String edition_no) {
            this.edition_no = edition_no;
        }

        public String getVoice_command_example() {
            return voice_command_example;
        }

        public void setVoice_command_example(String voice_command_example) {
            this.voice_command_example = voice_command_example;
        }

        /**
         * Wraps only the list of image URLs.
         */
        public static class DetailUrlBean {
            private List<String> image_url;

            /**
             * Returns the stored list itself, so changes a caller makes to it are visible through
             * this bean. It is null until set.
             */
            public List<String> getImage_url() {
                return image_url;
            }

            public void setImage_url(List<String> image_url) {
                this.image_url = image_url;
            }
        }
    }
}
