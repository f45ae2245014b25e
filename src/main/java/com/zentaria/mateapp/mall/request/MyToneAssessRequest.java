package com.zentaria.mateapp.mall.request;

/**
 * 音色评价请求 {uuid, commodityid, page, pagesize}
 */
public class MyToneAssessRequest extends MyExpAssessRequest {
}
