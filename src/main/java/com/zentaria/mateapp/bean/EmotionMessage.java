/*
 * Setter-only upload record; emotion is boxed, so it stays null until setEmotion runs, while the
 * primitive timestamp is 0 if never set.
 */
package com.zentaria.mateapp.bean;

/**
 * 上传的表情消息; 没有表情时不发送emotion
 */
public class EmotionMessage {
    private String userid;
    private Integer emotion;
    private String info;
    private long timestamp;
    private String macaddress;

    public void setUserid(String userid) { this.userid = userid; }
    public void setEmotion(int emotion) { this.emotion = emotion; }
    public void setInfo(String info) { this.info = info; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setMacaddress(String macaddress) { this.macaddress = macaddress; }
}
