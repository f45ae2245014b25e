/*
 * Holds a login reply and mirrors it into the login_info table. Gson fills the fields from the
 * reply JSON, putValues writes all thirteen of them as columns, and getValues reads them back from
 * a cursor row. The two methods and the LoginInfo column constants must stay in step. A field left
 * out of either method is dropped on that path without any error.
 */
package com.zentaria.mateapp.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zentaria.mateapp.db.MateDataContract.LoginInfo;

/**
 * login_info表的一行, 由登录返回的JSON填充
 */
public class LoginInfoTable {
    /**
     * The reply uses the lower-case keys statuscode and userid, and these two annotations map them
     * onto camel-case fields. Every other field name must equal its key exactly, signStampTime for
     * example.
     */
    @SerializedName("statuscode")
    private String statusCode;
    @SerializedName("userid")
    private String userId;
    private String signStampTime;
    private String token;
    /**
     * dwUserId is an int, so a reply without it leaves 0, and putValues writes that 0.
     */
    private int dwUserId;
    private String signData;
    private String userPic;
    /**
     * nick and nickName are separate values in separate columns, and getNickName returns only
     * nickName.
     */
    private String nick;
    private String nickName;
    private String remark;
    private String macAddress;
    private String tel;
    private String password;

    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.put(LoginInfo.STATUS_CODE, statusCode);
        values.put(LoginInfo.USER_ID, userId);
        values.put(LoginInfo.SIGN_STAMP_TIME, signStampTime);
        values.put(LoginInfo.TOKEN, token);
        values.put(LoginInfo.DW_USER_ID, dwUserId);
        values.put(LoginInfo.SIGN_DATA, signData);
        values.put(LoginInfo.USER_PIC, userPic);
        values.put(LoginInfo.NICK, nick);
        values.put(LoginInfo.NICK_NAME, nickName);
        values.put(LoginInfo.REMARK, remark);
        values.put(LoginInfo.MAC_ADDRESS, macAddress);
        values.put(LoginInfo.TEL, tel);
        values.put(LoginInfo.PASSWORD, password);
        return values;
    }

    public void getValues(Cursor cursor) {
        statusCode = cursor.getString(cursor.getColumnIndex(LoginInfo.STATUS_CODE));
        userId = cursor.getString(cursor.getColumnIndex(LoginInfo.USER_ID));
        signStampTime = cursor.getString(cursor.getColumnIndex(LoginInfo.SIGN_STAMP_TIME));
        token = cursor.getString(cursor.getColumnIndex(LoginInfo.TOKEN));
        dwUserId = cursor.getInt(cursor.getColumnIndex(LoginInfo.DW_USER_ID));
        signData = cursor.getString(cursor.getColumnIndex(LoginInfo.SIGN_DATA));
        userPic = cursor.getString(cursor.getColumnIndex(LoginInfo.USER_PIC));
        nick = cursor.getString(cursor.getColumnIndex(LoginInfo.NICK));
        nickName = cursor.getString(cursor.getColumnIndex(LoginInfo.NICK_NAME));
        remark = cursor.getString(cursor.getColumnIndex(LoginInfo.REMARK));
        macAddress = cursor.getString(cursor.getColumnIndex(LoginInfo.MAC_ADDRESS));
        tel = cursor.getString(cursor.getColumnIndex(LoginInfo.TEL));
        password = cursor.getString(cursor.getColumnIndex(LoginInfo.PASSWORD));
    }

    public String getUserId() { return userId; }
    public int getDwUserId() { return dwUserId; }
    public String getUserPic() { return userPic; }
    public String getNickName() { return nickName; }
    public String getTel() { return tel; }
    /**
     * setTel is the only setter, so tel is the one field that can change after parsing other than
     * through getValues.
     */
    public void setTel(String tel) { this.tel = tel; }

    @Override
    public String toString() {
        // Prints six fields and omits the rest, including token, signData and password.
        return "LoginInfoTable[statusCode=" + statusCode + ", userId=" + userId + ", dwUserId=" + dwUserId
                + ", userPic=" + userPic + ", nickName=" + nickName + ", tel=" + tel + "]";
    }
}
