/*
 * Maps the collected-apps reply. collection_app holds one CollectionAppBean per app with text id,
 * icon, name and grade, and numeric purchases and price.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * 收藏的应用列表返回对应的实体bean
 */
public class MineCollectionAppResult {
    private List<CollectionAppBean> collection_app;

    public List<CollectionAppBean> getCollection_app() { return collection_app; }

    public static class CollectionAppBean {
        private String appid;
        private String icon;
        private String name;
        private String grade;
        /**
         * purchases and price are primitives, so a key missing from the reply leaves 0 and 0.0.
         */
        private int purchases;
        private double price;

        public String getAppid() { return appid; }
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getGrade() { return grade; }
        public int getPurchases() { return purchases; }
        public double getPrice() { return price; }
    }
}
