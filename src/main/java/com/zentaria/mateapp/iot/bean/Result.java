/*
 * Holds a list of VoiceOrderBean entries under the field VoiceOrder_Message, exposed through a
 * plain getter and setter.
 */
package com.zentaria.mateapp.iot.bean;

import java.util.List;

public class Result {
    private List<VoiceOrderBean> VoiceOrder_Message;

    public List<VoiceOrderBean> getVoiceOrder_Message() {
        return VoiceOrder_Message;
    }

    public void setVoiceOrder_Message(List<VoiceOrderBean> voiceOrder_Message) {
        VoiceOrder_Message = voiceOrder_Message;
    }
}
