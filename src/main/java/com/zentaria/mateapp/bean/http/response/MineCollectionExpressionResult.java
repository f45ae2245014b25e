/*
 * Maps the collected-expressions reply into collection_emotion, one CollectionEmotionBean per
 * expression with its id, designer, grade, purchase count and price.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * 收藏的表情列表返回对应的实体bean
 */
public class MineCollectionExpressionResult {
    private List<CollectionEmotionBean> collection_emotion;

    public List<CollectionEmotionBean> getCollection_emotion() { return collection_emotion; }

    public static class CollectionEmotionBean {
        private String commodityid;
        private String icon;
        private String name;
        private String designer;
        private String grade;
        /**
         * The field is purchase, singular, so the reply key must be purchase too.
         */
        private int purchase;
        private String price;

        public String getCommodityid() { return commodityid; }
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getDesigner() { return designer; }
        public String getGrade() { return grade; }
        public int getPurchase() { return purchase; }
        /**
         * getPirce is the only reader of price, which is a String here, unlike the double used for
         * collected apps.
         */
        public String getPirce() { return price; }
    }
}
