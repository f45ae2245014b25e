/*
 * Has getters only, so its title and two demonstration strings stay null unless something sets the
 * fields directly.
 */
package com.zentaria.mateapp.iot.bean;

/**
 * 语音指令说明的一项: 标题和两个示例
 */
public class VoiceOrderBean {
    private String title;
    private String demonstrate_one;
    private String demonstrate_two;

    public String getTitle() { return title; }
    public String getDemonstrate_one() { return demonstrate_one; }
    public String getDemonstrate_two() { return demonstrate_two; }
}
