/*
 * Builds a call to a JD Alpha open-platform method. paramJson is a plain String, so the
 * parameters, usually a ParamJsonBean, must already be turned into JSON text before setParamJson.
 * The outer object then carries them as text, not as a nested object. toString prints all three
 * fields.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 京东Alpha开放接口请求: method为接口名, paramJson为参数的JSON字符串
 */
public class JDShopConfRequest {
    private String userId;
    private String method;
    private String paramJson;

    public void setUserId(String userId) { this.userId = userId; }
    public void setMethod(String method) { this.method = method; }
    public void setParamJson(String paramJson) { this.paramJson = paramJson; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[userId=" + userId + ", method=" + method + ", paramJson=" + paramJson + "]";
    }

    /**
     * 未设置的参数不发送
     */
    public static class ParamJsonBean {
        private String alpha_skill_id;
        private String client_ip;
        private String device_id;
        private String version;
        /**
         * address_id and switch_btn are boxed, so they stay null until their int setters run. A
         * serializer that skips nulls, as Gson does by default, then leaves them out.
         */
        private Integer address_id;
        private Integer switch_btn;

        public void setAlpha_skill_id(String alpha_skill_id) { this.alpha_skill_id = alpha_skill_id; }
        public void setClient_ip(String client_ip) { this.client_ip = client_ip; }
        public void setDevice_id(String device_id) { this.device_id = device_id; }
        public void setVersion(String version) { this.version = version; }
        public void setAddress_id(int address_id) { this.address_id = address_id; }
        public void setSwitch_btn(int switch_btn) { this.switch_btn = switch_btn; }
    }
}
