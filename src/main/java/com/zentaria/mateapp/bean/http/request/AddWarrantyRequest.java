package com.zentaria.mateapp.bean.http.request;

/**
 * 绑定设备请求 {userid, macaddress, timestamp}
 */
public class AddWarrantyRequest extends WarrantyRequest {
}
