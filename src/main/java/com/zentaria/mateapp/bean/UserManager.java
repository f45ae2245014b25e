/*
 * Persists the signed-in user's profile, credentials, room and call identifiers, and logout flags
 * in SharedPreferences through one shared instance. Most public save/get pairs forward to a
 * private putValue or getValue overload for String, int or boolean, which by default targets the
 * login-info file. The display-account methods pass a second file name, so the same key names can
 * live in both files without clashing. Reads of a missing key fall back to an empty string, -1 or
 * false. Clearing and change listeners each act on one whole file.
 */
package com.zentaria.mateapp.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.mateapp.bean.http.request.LoginRequest;
import com.zentaria.mateapp.db.table.AccountInfoTable;

/**
 * UserManager.
 */

public class UserManager {

    private static final String TAG = "UserManager";
    /**
     * Created on the first getInstance call and reused afterwards. The object has no instance
     * fields, so all state lives in the preference files.
     */
    private static UserManager instance = null;
    /**
     * This is the default file for putValue and getValue, and it is the only file that
     * clearLoginInfo and the listener methods touch.
     */
    private static final String FILE_NAME_USER_INFO = "LoginUserInfo";
    /**
     * Written only by saveDisplayAccountInfo and read by getDisplayAccountInfo. It reuses key
     * names from the default file, such as DwUserId, user_id and nick_name, without sharing their
     * values.
     */
    private static final String FILE_NAME_DISPLAY_ACCOUNT_INFO = "AccountInfo";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_USER_TEL_NAME = "USER_NAME";
    private static final String KEY_PASSWORD = "PASSWORD";
    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_TENCENT_USER_ID = "tencent_DwUserId";
    private static final String KEY_TENCENT_USER_ID_XL  = "tencent_DwUserId_xl";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_BLINK_ID = "blink_id";
    private static final String KEY_BLINK_TOKEN = "blink_token";
    private static final String KEY_DW_USER_ID = "DwUserId";
    private static final String KEY_LOGOUT_STATE = "logout_state";
    private static final String KEY_ANYCHAT_LOGOUT_STATE = "anychat_logout_state";
    private static final String KEY_TEL = "tel";
    private static final String KEY_MAC = "mac";
    private static final String KEY_ADMIN_NAME = "adminName";
    private static final String KEY_USER_ICON = "userIcon";
    private static final String KEY_ID = "id";
    private static final String KEY_MAC_ADDRESS = "macaddress";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REMAEK = "remark";
    private static final String KEY_DEL_FLAG = "delflag";

    /**
     * These three keys are stored in the default file, and a listener registered through
     * registerSharePreference receives these strings as the changed key.
     */
    public static final String KEY_USER_SIG = "user_sig";
    public static final String KEY_PRIVATE_MAP_KEY = "private_map_key";
    public static final String KEY_ROOM_ID = "room_id";

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (null == instance) {
            instance = new UserManager();
        }
        return instance;
    }

    public void saveNickName(Context context, String nickName) {
        Log.d(TAG, "saveUserHeadImage() nickName = " + nickName);
        putValue(context, KEY_NICK_NAME, nickName);
    }

    public String getNickName(Context context) {
        return getValue(context, KEY_NICK_NAME);
    }

    public void saveUserImageUrl(Context context, String imageUrl) {
        Log.d(TAG, "saveUserHeadImage() imageUrl = " + imageUrl);
        putValue(context, KEY_IMAGE_URL, imageUrl);
    }

    public String getUserImageUrl(Context context) {
        return getValue(context, KEY_IMAGE_URL);
    }

    public void saveAccount(Context context, String account) {
        putValue(context, KEY_TEL, account);
    }

    public String getAccount(Context context) {
        return getValue(context, KEY_TEL);
    }

    public void saveUserSig(Context context, String userSig) {
        putValue(context, UserManager.KEY_USER_SIG, userSig);
    }

    public String getUserSig(Context context) {
        return getValue(context, UserManager.KEY_USER_SIG);
    }

    public void savePrivateMapKey(Context context, String privateMapKey) {
        putValue(context, UserManager.KEY_PRIVATE_MAP_KEY, privateMapKey);
    }

    public String getPrivateMapKey(Context context) {
        return getValue(context, UserManager.KEY_PRIVATE_MAP_KEY);
    }

    /**
     * Stored as an int, not a string; getRoomId returns -1 when no room id has been saved.
     */
    public void saveRoomId(Context context, int roomId) {
        putValue(context, UserManager.KEY_ROOM_ID, roomId);
    }

    public int getRoomId(Context context) {
        return getIntValue(context, UserManager.KEY_ROOM_ID);
    }

    /**
     * Writes tel, password and channel id as three separate string entries. Each is applied on its
     * own, so they are not committed as one atomic edit.
     */
    public void saveLoginUserInfo(Context context, LoginRequest loginRequest) {
        putValue(context, KEY_USER_TEL_NAME, loginRequest.getTel());
        putValue(context, KEY_PASSWORD, loginRequest.getPassword());
        putValue(context, KEY_CHANNEL_ID, loginRequest.getChannlId());
    }

    /**
     * Builds a fresh LoginRequest from the stored entries. Any entry never saved, or cleared by
     * clearLoginInfo, comes back as an empty string rather than null.
     */
    public LoginRequest getLoginUserInfo(Context context) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setTel(getValue(context, KEY_USER_TEL_NAME));
        loginRequest.setPassword(getValue(context, KEY_PASSWORD));
        loginRequest.setChannlId(getValue(context, KEY_CHANNEL_ID));
        return loginRequest;
    }

    /**
     * Clears the entire default file. Besides the login credentials, this wipes nick name, image
     * url, user sig, room id, Tencent ids, blink id and token, and both logout flags.
     */
    public void clearLoginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME_USER_INFO, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Clears only the display-account file and leaves the default file untouched.
     */
    public void clearDisplayAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME_DISPLAY_ACCOUNT_INFO, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * True only when both account and password are non-empty. Because getValue returns an empty
     * string for a missing key, a fresh install yields false.
     */
    public boolean hasLoginUserInfo(Context context) {
        String loginAccount = getValue(context, KEY_USER_TEL_NAME);
        String password = getValue(context, KEY_PASSWORD);
        return !(TextUtils.isEmpty(loginAccount) || TextUtils.isEmpty(password));
    }


    public void saveUserId(Context context, String userId) {
        putValue(context, KEY_USER_ID, userId);

    }
    public String getUserId(Context context) {
        return getValue(context,KEY_USER_ID);
    }

    public void saveBlinkId(Context context, String blinkId) {
        putValue(context, KEY_BLINK_ID, blinkId);
    }
    public String getBlinkId(Context context) {
        return getValue(context, KEY_BLINK_ID);
    }

    public void saveBlinkToken(Context context, String blinkToken) {
        putValue(context, KEY_BLINK_TOKEN, blinkToken);
    }
    public String getBlinkToken(Context context) {
        return getValue(context, KEY_BLINK_TOKEN);
    }

    /**
     * Stored as an int in the default file, separate from the DwUserId entry that
     * saveDisplayAccountInfo writes into the display-account file.
     */
    public void saveDwUserId(Context context, int dwUserId) {
        putValue(context, KEY_DW_USER_ID, dwUserId);
    }
    /**
     * Derives two string ids from one number: for dwUserId 123 it stores "1230" and "1231". The
     * multiplication is int arithmetic, so values beyond plus or minus 214748364 wrap around
     * before conversion.
     */
    public void saveTencentUserId(Context context, int dwUserId) {
        putValue(context, KEY_TENCENT_USER_ID, String.valueOf(dwUserId * 10));
        putValue(context, KEY_TENCENT_USER_ID_XL, String.valueOf(dwUserId * 10 + 1));
    }
    public String getTencentUserId(Context context) {
        return getValue(context, KEY_TENCENT_USER_ID);
    }
    public String getTencentUserIdXL(Context context) {
        return getValue(context, KEY_TENCENT_USER_ID_XL);
    }
    /**
     * Returns -1 when saveDwUserId has never run or the default file has been cleared.
     */
    public int getDwUserId(Context context) {
        return getIntValue(context, KEY_DW_USER_ID);
    }

    /**
     * Defaults to false when nothing is stored, so after clearLoginInfo getLogoutState reports not
     * logged out.
     */
    public void saveLogoutState(Context context, boolean isLogout) {
        Log.d(TAG, "saveLogoutState() isLogout = " + isLogout);
        putValue(context, KEY_LOGOUT_STATE, isLogout);
    }

    public boolean getLogoutState(Context context) {
        boolean isLogout = getBooleanValue(context, KEY_LOGOUT_STATE);
        Log.d(TAG, "getLogoutState() isLogout = " + isLogout);
        return isLogout;
    }


    /**
     * Kept under its own key, independent of the general logout flag, and it also defaults to
     * false.
     */
    public void saveAnychatLogoutState(Context context, boolean isLogout) {
        putValue(context, KEY_ANYCHAT_LOGOUT_STATE, isLogout);
    }

    public boolean getAnychatLogoutState(Context context) {
        return getBooleanValue(context, KEY_ANYCHAT_LOGOUT_STATE);
    }

    /**
     * Each of the twelve fields goes through its own apply. getDisplayAccountInfo reads dwUserId,
     * id, type and delFlag back with getIntValue, so those four must be stored as ints; getInt
     * throws ClassCastException on a key that holds a string.
     */
    public void saveDisplayAccountInfo(Context context,AccountInfoTable accountInfo){
        putValue(context, KEY_MAC, accountInfo.getMac(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_ADMIN_NAME, accountInfo.getAdminName(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_DW_USER_ID, accountInfo.getDwUserId(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_USER_ICON, accountInfo.getUserIcon(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_ID, accountInfo.getId(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_USER_ID, accountInfo.getUserId(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_NICK_NAME, accountInfo.getNickName(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_MAC_ADDRESS, accountInfo.getMacAddress(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_TYPE, accountInfo.getType(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_TOKEN, accountInfo.getToken(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_REMAEK, accountInfo.getRemark(),FILE_NAME_DISPLAY_ACCOUNT_INFO);
        putValue(context, KEY_DEL_FLAG, accountInfo.getDelFlag(),FILE_NAME_DISPLAY_ACCOUNT_INFO);

    }
    /**
     * Returns a new AccountInfoTable even when nothing was saved. In that case its string fields
     * are empty strings and its four int fields are -1.
     */
    public AccountInfoTable getDisplayAccountInfo(Context context){
        AccountInfoTable accountInfoTable = new AccountInfoTable();
        accountInfoTable.setMac(getValue(context, KEY_MAC,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setAdminName(getValue(context, KEY_ADMIN_NAME,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setDwUserId(getIntValue(context, KEY_DW_USER_ID,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setUserIcon(getValue(context, KEY_USER_ICON,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setId(getIntValue(context, KEY_ID,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setUserId(getValue(context, KEY_USER_ID,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setNickName(getValue(context, KEY_NICK_NAME,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setMacAddress(getValue(context, KEY_MAC_ADDRESS,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setType(getIntValue(context, KEY_TYPE,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setToken(getValue(context, KEY_TOKEN,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setRemark(getValue(context, KEY_REMAEK,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        accountInfoTable.setDelFlag(getIntValue(context, KEY_DEL_FLAG,FILE_NAME_DISPLAY_ACCOUNT_INFO));
        return accountInfoTable;
    }

    /**
     * The six shorter helpers below only fill in the default file name and delegate to the
     * versions that take a file name.
     */
    private void putValue(Context context, String key, String value) {
        putValue(context, key, value, FILE_NAME_USER_INFO);
    }

    private String getValue(Context context, String key) {
        return getValue(context, key, FILE_NAME_USER_INFO);
    }

    private void putValue(Context context, String key, int value) {
        putValue(context, key, value, FILE_NAME_USER_INFO);
    }

    private int getIntValue(Context context, String key) {
        return getIntValue(context, key, FILE_NAME_USER_INFO);
    }


    private void putValue(Context context, String key, boolean value) {
        putValue(context, key, value, FILE_NAME_USER_INFO);
    }

    private boolean getBooleanValue(Context context, String key) {
        return getBooleanValue(context, key, FILE_NAME_USER_INFO);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. apply updates the in-memory preferences at once and writes
     * to disk in the background, so a following getValue sees the new value before the write
     * finishes.
     */
    private void putValue(Context context, String key, String value,String FILE_NAME) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * A missing key returns an empty string. getString throws ClassCastException if the key was
     * stored with a different type.
     */
    private String getValue(Context context, String key,String FILE_NAME) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        return sp.getString(key, "");
    }

    private void putValue(Context context, String key, int value,String FILE_NAME) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * A missing key returns -1, so a stored -1 cannot be told apart from an absent entry.
     */
    private int getIntValue(Context context, String key,String FILE_NAME) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        return sp.getInt(key, -1);
    }


    private void putValue(Context context, String key, boolean value,String FILE_NAME) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * A missing key returns false, the same as an explicitly stored false.
     */
    private boolean getBooleanValue(Context context, String key,String FILE_NAME) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        return sp.getBoolean(key, false);
    }

    /**
     * Ignores null arguments and watches only the default file, so changes to the display-account
     * file are not reported. SharedPreferences keeps listeners only weakly, so the caller must
     * hold its own reference or the listener may be collected and stop firing.
     */
    public void registerSharePreference(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (context == null || listener == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME_USER_INFO, 0);
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Must receive the same listener object that was registered; null arguments are ignored.
     */
    public void unregisterSharePreference(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (context == null || listener == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME_USER_INFO, 0);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
