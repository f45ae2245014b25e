package com.zentaria.mateapp.iot.netconfig.sharpkq;

/**
 * 空气净化器详情的更新请求(BlinkService.updateSharpIotInfo); 代码中没有设置它的字段
 */
public class KqInfoBean {
}
