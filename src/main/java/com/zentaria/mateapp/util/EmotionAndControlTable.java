/*
 * Holds fixed lookup tables that the constructor builds once. Emotion ids 1 to 26 map to Chinese
 * names and to drawable resource ids, and voice-record type codes map to Chinese category labels.
 * The getters only read these tables. getControl translates five Chinese movement words into
 * direction codes.
 */
package com.zentaria.mateapp.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zentaria.mateapp.R;

import java.util.HashMap;
import java.util.Map;

public class EmotionAndControlTable {
    /**
     * Maps an emotion id to its display name. The same ids 1 to 26 key mEmotionsResIdArray, so the
     * two tables must be changed together.
     */
    private SparseArray<String> mEmotionsArray;
    private SparseIntArray mEmotionsResIdArray;
    /**
     * Maps a type code to a category label, and several codes share one label, for example QA and
     * KB both map to 百科.
     */
    private Map<String, String> mVoiceRecordTypeArray;

    public EmotionAndControlTable() {
        // Each setter creates its own table, so their order does not matter, but all three must
        // run before any getter is called.
        setEmotions();
        setEmotionImage();
        setVoiceRecordTypArray();
    }

    private void setVoiceRecordTypArray() {
        mVoiceRecordTypeArray = new HashMap<>();
        mVoiceRecordTypeArray.put("CHAT", "闲聊");
        mVoiceRecordTypeArray.put("SYSPROFILE", "闲聊");
        mVoiceRecordTypeArray.put("MUSIC", "音乐");
        mVoiceRecordTypeArray.put("WEATHER", "天气");
        mVoiceRecordTypeArray.put("NEWS", "新闻");
        mVoiceRecordTypeArray.put("REMIND", "闹钟&提醒");
        mVoiceRecordTypeArray.put("QA", "百科");
        mVoiceRecordTypeArray.put("KB", "百科");
        mVoiceRecordTypeArray.put("JOKE", "笑话");
        mVoiceRecordTypeArray.put("TIME", "日历");
        mVoiceRecordTypeArray.put("IOT_DEVICE_CONTROL", "IOT");
        mVoiceRecordTypeArray.put("TAKEOUT_FOOD", "美团外卖");
        mVoiceRecordTypeArray.put("AUDIO_CHILD", "有声资源");
        mVoiceRecordTypeArray.put("AUDIO", "有声资源");
        mVoiceRecordTypeArray.put("APPCONTROL", "儿童应用");
        mVoiceRecordTypeArray.put("VIDEO", "儿童应用");
        mVoiceRecordTypeArray.put("CONTROL", "控制");
        mVoiceRecordTypeArray.put("SPORT_CONTROL", "运动控制");
        mVoiceRecordTypeArray.put("CALCULATOR", "计算");
        mVoiceRecordTypeArray.put("MOVIE_TICKET", "电影票");
        mVoiceRecordTypeArray.put("SKILL_TEST_BRAIN", "技能");
    }

    /**
     * Returns null for any code not added in setVoiceRecordTypArray, and also for a null key.
     */
    public String getVoiceRecordType(String key) {
        return mVoiceRecordTypeArray.get(key);
    }

    private void setEmotions() {
        mEmotionsArray = new SparseArray<>();
        mEmotionsArray.put(1, "默认");
        mEmotionsArray.put(2, "开心");
        mEmotionsArray.put(3, "哭");
        mEmotionsArray.put(4, "尴尬");
        mEmotionsArray.put(5, "爱心");
        mEmotionsArray.put(6, "吻");
        mEmotionsArray.put(7, "生气");
        mEmotionsArray.put(8, "偷笑");
        mEmotionsArray.put(9, "酷");
        mEmotionsArray.put(10, "抠鼻");
        mEmotionsArray.put(11, "惊恐");
        mEmotionsArray.put(12, "生病");
        mEmotionsArray.put(13, "可爱");
        mEmotionsArray.put(14, "闭嘴");
        mEmotionsArray.put(15, "流口水");
        mEmotionsArray.put(16, "给力");
        mEmotionsArray.put(17, "崇拜");
        mEmotionsArray.put(18, "困");
        mEmotionsArray.put(19, "呕吐");
        mEmotionsArray.put(20, "再见");
        mEmotionsArray.put(21, "惊讶");
        mEmotionsArray.put(22, "坏笑");
        mEmotionsArray.put(23, "害羞");
        mEmotionsArray.put(24, "鄙视");
        mEmotionsArray.put(25, "哼");
        mEmotionsArray.put(26, "鼓掌");
    }

    /**
     * Returns null for any id outside 1 to 26.
     */
    public String getEmotion(int emotionID) {
        return mEmotionsArray.get(emotionID);
    }

    private void setEmotionImage() {
        mEmotionsResIdArray = new SparseIntArray();
        // Each id pairs with the name that has the same id in setEmotions, for example 2 is 开心
        // with emotion_rd_happy.
        mEmotionsResIdArray.put(1, R.drawable.emotion_rd_no);
        mEmotionsResIdArray.put(2, R.drawable.emotion_rd_happy);
        mEmotionsResIdArray.put(3, R.drawable.emotion_rd_cry);
        mEmotionsResIdArray.put(4, R.drawable.emotion_rd_awkward);
        mEmotionsResIdArray.put(5, R.drawable.emotion_rd_love);
        mEmotionsResIdArray.put(6, R.drawable.emotion_rd_kiss);
        mEmotionsResIdArray.put(7, R.drawable.emotion_rd_angry);
        mEmotionsResIdArray.put(8, R.drawable.emotion_rd_laughing);
        mEmotionsResIdArray.put(9, R.drawable.emotion_rd_col);
        mEmotionsResIdArray.put(10, R.drawable.emotion_rd_nose);
        mEmotionsResIdArray.put(11, R.drawable.emotion_rd_shock);
        mEmotionsResIdArray.put(12, R.drawable.emotion_rd_ill);
        mEmotionsResIdArray.put(13, R.drawable.emotion_rd_lovely);
        mEmotionsResIdArray.put(14, R.drawable.emotion_rd_shut_up);
        mEmotionsResIdArray.put(15, R.drawable.emotion_rd_slobber);
        mEmotionsResIdArray.put(16, R.drawable.emotion_rd_awesome);
        mEmotionsResIdArray.put(17, R.drawable.emotion_rd_worship);
        mEmotionsResIdArray.put(18, R.drawable.emotion_rd_sleepy);
        mEmotionsResIdArray.put(19, R.drawable.emotion_rd_vomit);
        mEmotionsResIdArray.put(20, R.drawable.emotion_rd_bye);
        mEmotionsResIdArray.put(21, R.drawable.emotion_rd_surprise);
        mEmotionsResIdArray.put(22, R.drawable.emotion_rd_snicker);
        mEmotionsResIdArray.put(23, R.drawable.emotion_rd_shy);
        mEmotionsResIdArray.put(24, R.drawable.emotion_rd_spurn);
        mEmotionsResIdArray.put(25, R.drawable.emotion_rd_hum);
        mEmotionsResIdArray.put(26, R.drawable.emotion_rd_clap);
    }

    /**
     * SparseIntArray.get returns 0 for a missing id, so getEmotionResId(27) gives 0 rather than a
     * real drawable, and a caller can test for 0.
     */
    public int getEmotionResId(int emotionID) {
        return mEmotionsResIdArray.get(emotionID);
    }

    /**
     * Each call does an exact match against five distinct Chinese commands, so at most one branch
     * sets result. For example, "左转" gives "LEFT", any other text gives null, and a null control
     * throws NullPointerException.
     */
    public String getControl(String control) {
        String result = null;
        if (control.equals("前进")) result = "UP";
        if (control.equals("后退")) result = "DOWN";
        if (control.equals("左转")) result = "LEFT";
        if (control.equals("右转")) result = "RIGHT";
        if (control.equals("转圈")) result = "CLOCKWISE";
        return result;
    }
}
