/*
 * Plain mutable chat-list row holding text content, an integer emotion code and the time kept as
 * text; no field is validated or converted.
 */
package com.zentaria.mateapp.bean;

/**
 * 表情聊天列表的一条消息
 */
public class EmotionItem {
    private String content;
    private int emotion;
    private String time;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getEmotion() { return emotion; }
    public void setEmotion(int emotion) { this.emotion = emotion; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
