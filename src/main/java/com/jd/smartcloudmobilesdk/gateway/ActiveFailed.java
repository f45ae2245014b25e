/*
 * Package-private, read-only record of error code, message, feed id and product name; with no
 * setters or constructor, values arrive only through reflective population such as JSON mapping.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * 批量激活、绑定应答 fail_list 中的一项
 */
final class ActiveFailed {

    private String error_code;
    private String error_msg;
    private String feed_id;
    private String product_name;

    String getError_code() {
        return error_code;
    }

    String getError_msg() {
        return error_msg;
    }

    String getFeed_id() {
        return feed_id;
    }

    String getProduct_name() {
        return product_name;
    }
}
