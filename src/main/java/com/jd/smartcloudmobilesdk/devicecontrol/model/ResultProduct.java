/*
 * Serializable product description for a Result: ids, names, image URL, configuration, protocol,
 * template and type descriptions, a share flag and one boolean. Every field except
 * is_show_resetjoinnet is a String and accessors do no conversion, so numeric-looking values stay
 * text.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

public class ResultProduct implements Serializable {
    private String config_type;
    /**
     * Defaults to false. Its getter is is_show_resetjoinnet() and its setter is
     * setIs_show_resetjoinnet.
     */
    private boolean is_show_resetjoinnet;
    private String p_img_url;
    private String product_id;
    private String product_name;
    private String product_uuid;
    /**
     * Held as text, so comparing versions as strings orders "10" before "9". Callers must parse it
     * before comparing numerically.
     */
    private String protocol_version;
    /**
     * Held as text; callers compare it as a string.
     */
    private String share_flag;
    private String template_type;
    private String type_desc;
    private String type_name;

    public String getConfig_type() {
        return this.config_type;
    }

    public String getP_img_url() {
        return this.p_img_url;
    }

    public String getProduct_id() {
        return this.product_id;
    }

    public String getProduct_name() {
        return this.product_name;
    }

    public String getProduct_uuid() {
        return this.product_uuid;
    }

    public String getProtocol_version() {
        return this.protocol_version;
    }

    public String getShare_flag() {
        return this.share_flag;
    }

    public String getTemplate_type() {
        return this.template_type;
    }

    public String getType_desc() {
        return this.type_desc;
    }

    public String getType_name() {
        return this.type_name;
    }

    public boolean is_show_resetjoinnet() {
        return this.is_show_resetjoinnet;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    public void setIs_show_resetjoinnet(boolean is_show_resetjoinnet) {
        this.is_show_resetjoinnet = is_show_resetjoinnet;
    }

    public void setP_img_url(String p_img_url) {
        this.p_img_url = p_img_url;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public void setShare_flag(String share_flag) {
        this.share_flag = share_flag;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
