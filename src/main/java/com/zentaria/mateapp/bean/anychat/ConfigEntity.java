/*
 * Video parameters as public int fields with defaults such as 640x480 at 20 fps and bitrate
 * 400000; fields without initializers start at 0. ConfigService reads every public field as an
 * int, so any new field must be an int.
 */
package com.zentaria.mateapp.bean.anychat;

/**
 * AnyChat视频参数; mConfigMode 1 为自定义分辨率等参数
 */
public class ConfigEntity {
    public int mConfigMode = 1;
    public int mVideoBitrate = 400000;
    public int mVideoQuality = 3;
    public int mVideoFps = 20;
    public int mResolutionWidth = 640;
    public int mResolutionHeight = 480;
    public int mVideoPreset = 3;
    public int mEnableP2P = 1;
    public int mVideoOverlay;
    public int mEnableAEC = 1;
    public int mUseHWCodec;
    public int mVideoRotateMode;
    public int mFixColorDeviation;
    public int mVideoShowGPURender;
}
