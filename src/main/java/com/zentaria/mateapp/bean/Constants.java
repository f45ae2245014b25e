/*
 * Mutable static flags and a counter shared app-wide with no synchronization; all except
 * sIsTencentCloud start as false or zero.
 */
package com.zentaria.mateapp.bean;

/**
 * 全局状态
 */
public class Constants {
    /**
     * 腾讯云通信(true)或AnyChat(false); 登录要等腾讯云的user sig, 所以默认腾讯云.
     */
    public static boolean sIsTencentCloud = true;
    public static boolean isBindXL;
    public static int sXLBindCount;
    public static boolean IS_IN_REMOTE;
    public static boolean isInVideoPlay;
    public static boolean isInVideoRequest;
}
