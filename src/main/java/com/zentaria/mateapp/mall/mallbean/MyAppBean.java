/*
 * Holds the app-shop types; its nested CategoryInfor holds one app item's icon, name, rating, id,
 * purchase flag, edition, sales count, price and a tags flag.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * 应用商城的应用
 */
public class MyAppBean {

    /**
     * 应用列表的一项; isPurchase "true"为已购买
     */
    public static class CategoryInfor {
        private String icon;
        private String name;
        /**
         * grade is a string here, while EmotionBean keeps its rating as a double.
         */
        private String grade;
        private String appid;
        private String isPurchase;
        /**
         * edition_no has a setter but no getter in this class.
         */
        private String edition_no;
        private int purchases;
        private double price;
        /**
         * tags is a plain boolean read by isTags; false until set.
         */
        private boolean tags;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getGrade() { return grade; }
        public void setGrade(String grade) { this.grade = grade; }
        public String getAppid() { return appid; }
        public void setAppid(String appid) { this.appid = appid; }
        public String getIsPurchase() { return isPurchase; }
        public void setIsPurchase(String isPurchase) { this.isPurchase = isPurchase; }
        public void setEdition_no(String edition_no) { this.edition_no = edition_no; }
        public int getPurchases() { return purchases; }
        public void setPurchases(int purchases) { this.purchases = purchases; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public boolean isTags() { return tags; }
        public void setTags(boolean tags) { this.tags = tags; }
    }
}
