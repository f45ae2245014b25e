/*
 * Maps the owned-expressions reply one level deeper than the collected list. data wraps emotion,
 * so callers go through getData().getEmotion(), and either step returns null if that level is
 * absent.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * 我的表情列表返回对应的实体bean
 */
public class MineExpressionResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<EmotionBean> emotion;

        public List<EmotionBean> getEmotion() { return emotion; }

        public static class EmotionBean {
            private String commodityid;
            private String icon;
            private String name;
            private String designer;
            /**
             * posttime is kept as the reply's raw string, and no date parsing happens here.
             */
            private String posttime;
            private String price;
            private String grade;
            /**
             * iscomment is an int flag that stays 0 when the key is missing.
             */
            private int iscomment;

            public String getCommodityid() { return commodityid; }
            public String getIcon() { return icon; }
            public String getName() { return name; }
            public String getDesigner() { return designer; }
            public String getPosttime() { return posttime; }
            public String getPrice() { return price; }
            public String getGrade() { return grade; }
            public int getIscomment() { return iscomment; }
        }
    }
}
