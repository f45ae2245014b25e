/*
 * Maps the user's app list reply. application holds one ApplicationBean per app with its id, icon,
 * name and source, all strings filled by field name and read only through getters.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * 我的应用列表返回对应的实体bean
 */
public class MineAppResult {
    private List<ApplicationBean> application;

    public List<ApplicationBean> getApplication() { return application; }

    public static class ApplicationBean {
        private String appid;
        private String icon;
        private String name;
        private String source;

        public String getAppid() { return appid; }
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getSource() { return source; }
    }
}
