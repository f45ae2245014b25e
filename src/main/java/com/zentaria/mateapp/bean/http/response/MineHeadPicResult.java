/*
 * Reads the avatar upload reply: the int status and, inside json, the thumbnail string. json stays
 * null if the reply omits it.
 */
package com.zentaria.mateapp.bean.http.response;

/**
 * 头像上传返回 {"status":200,"json":{"thumbnail":...}}
 */
public class MineHeadPicResult {
    private int status;
    private JsonBean json;

    public int getStatus() { return status; }
    public JsonBean getJson() { return json; }

    public static class JsonBean {
        private String thumbnail;

        public String getThumbnail() { return thumbnail; }
    }
}
