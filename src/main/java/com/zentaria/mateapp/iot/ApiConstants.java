package com.zentaria.mateapp.iot;

/**
 * Keys and names of the smart-home part.
 */
public class ApiConstants {
    /** JD open platform client id (also given to the SDK's init). */
    public static String APPKEY = "JD_OPEN_APP_KEY";
    /** Redirect of the JD OAuth page; the SDK takes the code from a URL starting with it. */
    public static String REDIRECTURI = "http://app-server.example/jd/oauth";
    public static String STATE = "mateapp";
    /** SharedPreferences file of the JD access token (key "access_token"). */
    public static String ACCESS_TOKEN = "access_token";
    /** Sharp cloud access_token query parameter. */
    public static String SHARP_TOKEN = "SHARP_CLOUD_TOKEN";
}
