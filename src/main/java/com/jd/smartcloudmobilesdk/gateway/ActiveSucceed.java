/*
 * Package-private record of a feed id, an access key and three server addresses, readable only
 * through getters, plus a c_idt JSON object that alone has a setter.
 */
package com.jd.smartcloudmobilesdk.gateway;

import org.json.JSONObject;

/**
 * 批量激活应答 success_list 中的一项；c_idt 取自应答的 result
 */
final class ActiveSucceed {

    private String feed_id;
    private String access_key;
    private String server_ip;
    private String aes_server_ip;
    private String joylink_server;
    /**
     * transient, so Java serialization and mappers that skip transient fields leave it null; it
     * holds a value only after setC_idt is called.
     */
    private transient JSONObject c_idt;

    String getFeed_id() {
        return feed_id;
    }

    String getAccess_key() {
        return access_key;
    }

    String getServer_ip() {
        return server_ip;
    }

    String getAes_server_ip() {
        return aes_server_ip;
    }

    String getJoylink_server() {
        return joylink_server;
    }

    JSONObject getC_idt() {
        return c_idt;
    }

    void setC_idt(JSONObject c_idt) {
        this.c_idt = c_idt;
    }
}
