/*
 * Maps an app information response whose single field, app_detail, holds an AppDetailBean. That
 * bean keeps the app's descriptive values: name, developer, category, icon, price, grade, date
 * strings, current and new version strings, a switch string, a detail text, a voice command
 * example, and three ints, iscomment, isNeedUpdate and iscollected. Nothing here parses, compares
 * or validates them, and each getter returns the stored value.
 */
package com.zentaria.mateapp.bean.http.response;

/**
 * 应用信息返回对应的实体bean
 */
public class MineAppInfoResult {

    /**
     * Null until set, so callers must check it before reading details.
     */
    private AppDetailBean app_detail;

    public AppDetailBean getApp_detail() {
        return app_detail;
    }

    public void setApp_detail(AppDetailBean app_detail) {
        this.app_detail = app_detail;
    }

    public static class AppDetailBean {
        /**
         * date and posttime are plain strings with no parsing, so any format is kept as stored.
         */
        private String date;
        private String posttime;
        private String app_switch;
        private String icon;
        /**
         * iscomment, isNeedUpdate and iscollected are ints, not booleans, and stay 0 when never
         * set.
         */
        private int iscomment;
        /**
         * version and newversion are both strings, and nothing here compares them.
         */
        private String version;
        private String newversion;
        private int isNeedUpdate;
        /**
         * Same name as the outer field but a String, so getApp_detail on the bean returns text
         * while the outer getApp_detail returns the bean.
         */
        private String app_detail;
        private int iscollected;
        /**
         * price and grade are strings, so a value such as "4.5" stays text until a caller converts
         * it.
         */
        private String price;
        private String grade;
        private String name;
        private String developer;
        private String category;
        private String voice_command_example;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPosttime() {
            return posttime;
        }

        public void setPosttime(String posttime) {
            this.posttime = posttime;
        }

        public String getApp_switch() {
            return app_switch;
        }

        public void setApp_switch(String app_switch) {
            this.app_switch = app_switch;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getIsNeedUpdate() {
            return isNeedUpdate;
        }

        public void setIsNeedUpdate(int isNeedUpdate) {
            this.isNeedUpdate = isNeedUpdate;
        }

        public String getApp_detail() {
            return app_detail;
        }

        public void setApp_detail(String app_detail) {
            this.app_detail = app_detail;
        }

        public int getIscollected() {
            return iscollected;
        }

        public void setIscollected(int iscollected) {
            this.iscollected = iscollected;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getNewversion() {
            return newversion;
        }

        public void setNewversion(String newversion) {
            this.newversion = newversion;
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

        public String getVoice_command_example() {
            return voice_command_example;
        }

        public void setVoice_command_example(String voice_command_example) {
            this.voice_command_example = voice_command_example;
        }
    }
}
