/*
 * Adds remark to the fields inherited from WarrantyRequest.
 */
package com.zentaria.mateapp.bean.http.request;

/**
 * 修改设备备注名请求
 */
public class RemarkNameRequest extends WarrantyRequest {
    private String remark;

    public void setRemark(String remark) { this.remark = remark; }
}
