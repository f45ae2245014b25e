/*
 * Read model for a dance list: a top-level statusdata list of entries, each with an id, a name and
 * an ordered list of steps. Only the step type has setters, so callers can build steps to send.
 */
package com.zentaria.mateapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户自定义舞蹈列表
 */
public class DanceBean {
    /**
     * Never initialized here, so it stays null unless a mapper fills it; check it before
     * iterating.
     */
    private List<StatusDataBean> statusdata;

    public List<StatusDataBean> getStatusdata() { return statusdata; }

    public static class StatusDataBean implements Serializable {
        private int id;
        private String actionName;
        private ArrayList<DatasBean> datas;

        public int getId() { return id; }
        public String getActionName() { return actionName; }
        public ArrayList<DatasBean> getDatas() { return datas; }

        /**
         * 一个舞步: 方向(前进/后退/左转/右转/转圈)和时长(毫秒)
         */
        public static class DatasBean implements Serializable {
            private String direction;
            private float time;

            public String getDirection() { return direction; }
            public void setDirection(String direction) { this.direction = direction; }
            public float getTime() { return time; }
            public void setTime(float time) { this.time = time; }

            @Override
            public String toString() { return direction + " " + time; }
        }
    }
}
