/*
 * Converts one leave_message row to and from ContentValues and a Cursor, storing its two boolean
 * flags as integers. putValues and getValues cover the same seven columns and must change
 * together. date and time stay separate strings exactly as stored.
 */
package com.zentaria.mateapp.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.zentaria.mateapp.db.MateDataContract.LeaveMessage;

/**
 * leave_message表的一行: 给智能管家的一条留言; status为已读, isDelete为已删除
 */
public class LeaveMessageTable {
    private int msgId;
    private String message;
    private String date;
    private String time;
    private boolean status;
    private boolean isDelete;
    private String userId;

    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.put(LeaveMessage.MSG_ID, msgId);
        values.put(LeaveMessage.MESSAGE, message);
        values.put(LeaveMessage.DATE, date);
        values.put(LeaveMessage.TIME, time);
        // SQLite has no boolean type, so true is written as 1 and false as 0, and getValues
        // reverses this.
        values.put(LeaveMessage.STATUS, status ? 1 : 0);
        values.put(LeaveMessage.IS_DELETE, isDelete ? 1 : 0);
        values.put(LeaveMessage.USER_ID, userId);
        return values;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already be on a row.
     */
    public void getValues(Cursor cursor) {
        msgId = cursor.getInt(cursor.getColumnIndex(LeaveMessage.MSG_ID));
        message = cursor.getString(cursor.getColumnIndex(LeaveMessage.MESSAGE));
        date = cursor.getString(cursor.getColumnIndex(LeaveMessage.DATE));
        time = cursor.getString(cursor.getColumnIndex(LeaveMessage.TIME));
        // Any nonzero value counts as true, so a stored 2 reads back as true and only 0 gives
        // false.
        status = cursor.getInt(cursor.getColumnIndex(LeaveMessage.STATUS)) != 0;
        isDelete = cursor.getInt(cursor.getColumnIndex(LeaveMessage.IS_DELETE)) != 0;
        userId = cursor.getString(cursor.getColumnIndex(LeaveMessage.USER_ID));
    }

    public int getMsgId() { return msgId; }
    public void setMsgId(int msgId) { this.msgId = msgId; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public boolean isDelete() { return isDelete; }
    public void setDelete(boolean delete) { this.isDelete = delete; }
    public void setUserId(String userId) { this.userId = userId; }
}
