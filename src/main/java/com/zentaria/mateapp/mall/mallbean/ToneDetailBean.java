/*
 * Holds the detail record for one tone: a ToneBean with its text, price, counters and audio URL,
 * plus a separate info string beside it. Callers read getTone() for the item and getInfo() for the
 * accompanying message. Nothing is validated or converted.
 */
package com.zentaria.mateapp.mall.mallbean;

public class ToneDetailBean {

    private ToneBean tone;
    /**
     * Sits beside tone rather than inside it, so it can be set even when tone is null.
     */
    private String info;

    public ToneBean getTone() {
        return tone;
    }

    public void setTone(ToneBean tone) {
        this.tone = tone;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Shares its simple name with MyToneBean.ToneBean but has a different set of fields, such as
     * toneid, purchaseStatus and tone_mp3_url.
     */
    public static class ToneBean {

        private String name;
        private String grade;
        private double price;
        private String tone_detail;
        /**
         * purchases, collect_num and comment_num are ints that read 0 when unset; in the app
         * detail record comment_num is a String instead.
         */
        private int purchases;
        private int collect_num;
        private String iscollected;
        /**
         * The purchase state is a String named purchaseStatus here, whereas the other records use
         * isPurchase.
         */
        private String purchaseStatus;
        private String icon;
        private int comment_num;
        private String toneid;
        /**
         * Returns null until set, so any playback caller must check it before parsing it as a URL.
         */
        private String tone_mp3_url;

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getPurchases() {
            return purchases;
        }

        public void setPurchases(int purchases) {
            this.purchases = purchases;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
        }

        public String getToneid() {
            return toneid;
        }

        public void setToneid(String toneid) {
            this.toneid = toneid;
        }

        public String getTone_detail() {
            return tone_detail;
        }

        public void setTone_detail(String tone_detail) {
            this.tone_detail = tone_detail;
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

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        public void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public String getTone_mp3_url() {
            return tone_mp3_url;
        }

        public void setTone_mp3_url(String tone_mp3_url) {
            this.tone_mp3_url = tone_mp3_url;
        }
    }
}
