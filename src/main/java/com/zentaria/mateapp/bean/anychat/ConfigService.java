/*
 * Builds a ConfigEntity with its defaults and then overwrites each public field through reflection
 * with the stored preference value.
 */
package com.zentaria.mateapp.bean.anychat;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

/**
 * 读取保存的AnyChat视频参数(SharedPreferences "AnyChatConfig", 键为字段名), 没有保存的用默认值
 */
public class ConfigService {
    public static ConfigEntity LoadConfig(Context context) {
        ConfigEntity config = new ConfigEntity();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences("AnyChatConfig", 0);
        try {
            for (Field field : ConfigEntity.class.getFields()) {
                // The field's current default is the fallback, e.g. mVideoFps stays 20 when no
                // mVideoFps key is saved; setInt and getInt require int fields.
                field.setInt(config, sp.getInt(field.getName(), field.getInt(config)));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return config;
    }
}
