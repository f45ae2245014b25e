/*
 * Maps the help-video list reply into statusdata, one StatusdataBean per video with its video URL,
 * name and picture URL. statusdata has no initial value, so it stays null unless the reply
 * supplies it.
 */
package com.zentaria.mateapp.bean.http.response;

import java.util.List;

/**
 * 帮助视频列表返回对应的实体bean
 */
public class HelpVideoResult {
    private List<StatusdataBean> statusdata;

    public List<StatusdataBean> getStatusdata() { return statusdata; }

    public static class StatusdataBean {
        private String videoUrl;
        private String videoName;
        private String pictureUrl;

        public String getVideoUrl() { return videoUrl; }
        public String getVideoName() { return videoName; }
        public String getPictureUrl() { return pictureUrl; }
    }
}
