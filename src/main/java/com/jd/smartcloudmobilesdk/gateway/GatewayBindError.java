/*
 * Mutable error record of code, info, feed id and product name; the two-argument constructor fills
 * only code and info, leaving the other two null until their setters run.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * 子设备添加失败的原因
 */
public class GatewayBindError {

    private String error_code;
    private String error_info;
    private String feed_id;
    private String product_name;

    public GatewayBindError() {
    }

    /**
     * feed_id and product_name stay null here, so toString prints them as the text null, e.g.
     * GatewayBindError{error_code='E1', error_info='x', feed_id='null', product_name='null'}.
     */
    public GatewayBindError(String code, String info) {
        this.error_code = code;
        this.error_info = info;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    /**
     * feed_id and product_name have setters but no getters, so outside this class they show only
     * through toString.
     */
    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    @Override
    public String toString() {
        return "GatewayBindError{error_code='" + error_code + "', error_info='" + error_info + "', feed_id='"
                + feed_id + "', product_name='" + product_name + "'}";
    }
}
