/*
 * Holds the emoticon-shop types; its nested EmotionBean carries one list item's sales, price,
 * rating, id, icon, name, purchase flag and selection flag.
 */
package com.zentaria.mateapp.mall.mallbean;

/**
 * 表情商城的表情
 */
public class ExpressionBean {

    /**
     * 表情列表的一项; isPurchase "true"为已购买, checked为编辑时选中
     */
    public static class EmotionBean {
        /**
         * purchases is a count; price and grade are doubles, unlike the string rating in
         * AssessBean.
         */
        private int purchases;
        private double price;
        private double grade;
        private String emotionid;
        private String icon;
        private String name;
        /**
         * A string, not a boolean, so null or any text other than "true" fails a test against
         * "true".
         */
        private String isPurchase;
        /**
         * checked starts false and changes only through setChecked.
         */
        private boolean checked;

        public int getPurchases() { return purchases; }
        public void setPurchases(int purchases) { this.purchases = purchases; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public double getGrade() { return grade; }
        public void setGrade(double grade) { this.grade = grade; }
        public String getEmotionid() { return emotionid; }
        public void setEmotionid(String emotionid) { this.emotionid = emotionid; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getIsPurchase() { return isPurchase; }
        public void setIsPurchase(String isPurchase) { this.isPurchase = isPurchase; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
