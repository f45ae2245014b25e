package com.zentaria.mateapp.bean.http.request;

/**
 * 解除绑定请求 {userid, macaddress, timestamp}
 */
public class DeleteBindRequest extends WarrantyRequest {
}
