/*
 * Maps the owned-tones reply into tone, one ToneBean per voice tone. Each carries its commodity
 * id, icon, name, introduction, price, grade, purchase count and comment flag.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * 我的音色列表返回对应的实体bean
 */
public class MineToneResult {
    private List<ToneBean> tone;

    public List<ToneBean> getTone() { return tone; }

    public static class ToneBean {
        private String commodityid;
        private String icon;
        private String name;
        /**
         * tone_intro keeps the reply's underscore key, because the field name is what the parser
         * matches.
         */
        private String tone_intro;
        private String price;
        private String grade;
        private int purchases;
        private int iscomment;

        public String getCommodityid() { return commodityid; }
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getTone_intro() { return tone_intro; }
        public String getPrice() { return price; }
        public String getGrade() { return grade; }
        public int getPurchases() { return purchases; }
        public int getIscomment() { return iscomment; }
    }
}
