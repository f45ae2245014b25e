/*
 * Holds the detail record for one expression item as a two-level object: an outer wrapper whose
 * single field carries an EmotionDetailBean with the item's text, URLs, price and counters.
 * Callers read it through getEmotion_detail() and then the inner getters. Neither class validates
 * or converts anything, so each value is whatever was last set, or null.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * The wrapper adds no data of its own, so a caller must null-check getEmotion_detail() before
 * reading any inner field.
 */
public class ExpressionDetailBean {

    private EmotionDetailBean emotion_detail;

    public EmotionDetailBean getEmotion_detail() {
        return emotion_detail;
    }

    public void setEmotion_detail(EmotionDetailBean emotion_detail) {
        this.emotion_detail = emotion_detail;
    }

    /**
     * Static nested class, so it can be created without an outer ExpressionDetailBean instance.
     */
    public static class EmotionDetailBean {

        /**
         * Every field here is a String, including price, grade and the counters, so callers must
         * parse them before doing arithmetic or comparisons.
         */
        private String posttime;
        private String name;
        private String grade;
        private String price;
        private String emotion_intro;
        /**
         * emotion_detial is a separate field from the outer emotion_detail, with its own
         * accessors; renaming either one changes that accessor's name.
         */
        private String emotion_detial;
        private String emotion_url;
        /**
         * iscollected and isPurchase are flags stored as text, so callers compare string contents
         * rather than testing booleans.
         */
        private String iscollected;
        private String isPurchase;
        private String purchase;
        private String collect_num;
        private String commodityid;
        private String icon;
        private String like_num;
        private String comment_num;
        private String designer;

        public String getPosttime() {
            return posttime;
        }

        public void setPosttime(String posttime) {
            this.posttime = posttime;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPurchase() {
            return purchase;
        }

        public void setPurchase(String purchase) {
            this.purchase = purchase;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }

        public String getCommodityid() {
            return commodityid;
        }

        public void setCommodityid(String commodityid) {
            this.commodityid = commodityid;
        }

        public String getDesigner() {
            return designer;
        }

        public void setDesigner(String designer) {
            this.designer = designer;
        }

        public String getIsPurchase() {
            return isPurchase;
        }

        public void setIsPurchase(String isPurchase) {
            this.isPurchase = isPurchase;
        }

        public String getEmotion_url() {
            return emotion_url;
        }

        public void setEmotion_url(String emotion_url) {
            this.emotion_url = emotion_url;
        }

        public String getIscollected() {
            return iscollected;
        }

        public void setIscollected(String iscollected) {
            this.iscollected = iscollected;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getEmotion_intro() {
            return emotion_intro;
        }

        public void setEmotion_intro(String emotion_intro) {
            this.emotion_intro = emotion_intro;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns null until setEmotion_detial has been called.
         */
        public String getEmotion_detial() {
            return emotion_detial;
        }

        public void setEmotion_detial(String emotion_detial) {
            this.emotion_detial = emotion_detial;
        }
    }
}
