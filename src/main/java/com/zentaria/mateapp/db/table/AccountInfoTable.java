/*
 * Moves one account_info row between an object and the database. putValues turns every field into
 * ContentValues ready to write, and getValues copies the cursor's current row back into the
 * fields. Both methods cover the same twelve columns, so a column added to one must also go into
 * the other and into MateDataContract.AccountInfo. isEmpty tells whether the row names a device at
 * all. The class is Serializable, and all its fields are Strings and ints, so a row can be written
 * with Java serialization.
 */
package com.zentaria.mateapp.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zentaria.mateapp.db.MateDataContract.AccountInfo;

import java.io.Serializable;

/**
 * account_info表的一行: 一台智能管家(mac)和当前用户在它上面的账号; 字段名与服务器返回的键及列名相同
 */
public class AccountInfoTable implements Serializable {
    /**
     * mac and macaddress are separate fields and separate columns, and isEmpty checks only mac.
     */
    private String mac;
    private String adminName;
    private int dwuserid;
    private String userIcon;
    private int id;
    private String userid;
    private String nickname;
    private String macaddress;
    private int type;
    private String token;
    private String remark;
    /**
     * delflag is stored under the DEF_FLAG column constant and exposed through getDelFlag and
     * setDelFlag.
     */
    private int delflag;

    /**
     * 没有智能管家(未保存显示账号时mac为空)
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for both null and "", so a row whose mac is either one counts
        // as empty. For example, mac "" gives true and "A1" gives false.
        return TextUtils.isEmpty(mac);
    }

    /**
     * Every field is written, including id and token. A row built from these values has each
     * column set, with 0 for ints never assigned and null for unset strings.
     */
    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.put(AccountInfo.MAC, mac);
        values.put(AccountInfo.ADMIN_NAME, adminName);
        values.put(AccountInfo.DW_USER_ID, dwuserid);
        values.put(AccountInfo.USER_ICON, userIcon);
        values.put(AccountInfo.ID, id);
        values.put(AccountInfo.USER_ID, userid);
        values.put(AccountInfo.NICK_NAME, nickname);
        values.put(AccountInfo.MAC_ADDRESS, macaddress);
        values.put(AccountInfo.TYPE, type);
        values.put(AccountInfo.TOKEN, token);
        values.put(AccountInfo.REMARK, remark);
        values.put(AccountInfo.DEF_FLAG, delflag);
        return values;
    }

    /**
     * Reads from the cursor's current position, so the caller must move the cursor onto a row
     * first. Columns are looked up by name, so their order in the query does not matter, but each
     * one must be in the projection.
     */
    public void getValues(Cursor cursor) {
        mac = cursor.getString(cursor.getColumnIndex(AccountInfo.MAC));
        adminName = cursor.getString(cursor.getColumnIndex(AccountInfo.ADMIN_NAME));
        dwuserid = cursor.getInt(cursor.getColumnIndex(AccountInfo.DW_USER_ID));
        userIcon = cursor.getString(cursor.getColumnIndex(AccountInfo.USER_ICON));
        id = cursor.getInt(cursor.getColumnIndex(AccountInfo.ID));
        userid = cursor.getString(cursor.getColumnIndex(AccountInfo.USER_ID));
        nickname = cursor.getString(cursor.getColumnIndex(AccountInfo.NICK_NAME));
        macaddress = cursor.getString(cursor.getColumnIndex(AccountInfo.MAC_ADDRESS));
        type = cursor.getInt(cursor.getColumnIndex(AccountInfo.TYPE));
        token = cursor.getString(cursor.getColumnIndex(AccountInfo.TOKEN));
        remark = cursor.getString(cursor.getColumnIndex(AccountInfo.REMARK));
        delflag = cursor.getInt(cursor.getColumnIndex(AccountInfo.DEF_FLAG));
    }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }
    public int getDwUserId() { return dwuserid; }
    public void setDwUserId(int dwUserId) { this.dwuserid = dwUserId; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUserId() { return userid; }
    public void setUserId(String userId) { this.userid = userId; }
    public String getNickName() { return nickname; }
    public void setNickName(String nickName) { this.nickname = nickName; }
    public String getMacAddress() { return macaddress; }
    public void setMacAddress(String macAddress) { this.macaddress = macAddress; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getDelFlag() { return delflag; }
    public void setDelFlag(int delFlag) { this.delflag = delFlag; }

    @Override
    public String toString() {
        // The string leaves out token, and every other field appears.
        return "AccountInfoTable[mac=" + mac + ", adminName=" + adminName + ", dwuserid=" + dwuserid
                + ", userIcon=" + userIcon + ", id=" + id + ", userid=" + userid + ", nickname=" + nickname
                + ", macaddress=" + macaddress + ", type=" + type + ", remark=" + remark + ", delflag=" + delflag + "]";
    }
}
