package com.zentaria.mateapp.mall.request;

/**
 * 音色列表请求 {uuid, page, pagesize}
 */
public class MyToneRequest extends MyExpRequest {
}
