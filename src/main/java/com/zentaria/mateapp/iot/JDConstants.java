/*
 * Groups string keys and an action name as public static fields that other classes read by name.
 */
package com.zentaria.mateapp.iot;

/**
 * 常量
 */

public class JDConstants {
    public static String AUTHRECEIVE_ACTION = "Auth";
    public static String JD_AVATAR = "avatar";
    public static String JD_USER_NICK = "user_nick";
    public static String TYPE = "type";

    public static String SHARPDEVICE_STATUS = "status";


}
