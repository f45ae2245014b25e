/*
 * Read-only response model: a statusdata list whose entries carry info text, an emotion code and a
 * time string, with getters only and no defaults.
 */
package com.zentaria.mateapp.bean;

import java.util.List;

/**
 * 下载的表情消息
 */
public class EmotionMessageBean {
    private List<StatusdataBean> statusdata;

    public List<StatusdataBean> getStatusdata() { return statusdata; }

    public static class StatusdataBean {
        private String info;
        private int emotion;
        private String time;

        public String getInfo() { return info; }
        public int getEmotion() { return emotion; }
        public String getTime() { return time; }
    }
}
