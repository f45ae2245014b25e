/*
 * Carries the values returned by activation: the feed id, the access key, three server addresses
 * and the device identity c_idt. It exposes only getters, and no constructor or setter in the
 * class assigns the fields.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

/**
 * 激活接口 activateSig 的 result
 */
final class ActiveResult {

    private String feed_id;
    private String access_key;
    private String server_ip;
    private String aes_server_ip;
    private String joylink_server;
    private DeviceIdt c_idt;

    public String getFeed_id() {
        return feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getAes_server_ip() {
        return aes_server_ip;
    }

    public String getJoylink_server() {
        return joylink_server;
    }

    public DeviceIdt getC_idt() {
        return c_idt;
    }

    @Override
    public String toString() {
        // access_key is deliberately left out of the printed form, so logging this object does not
        // show the key, while every other field is included.
        return "ActiveResult{feed_id='" + feed_id + "', server_ip='" + server_ip + "', aes_server_ip='"
                + aes_server_ip + "', joylink_server='" + joylink_server + "', c_idt=" + c_idt + '}';
    }
}
