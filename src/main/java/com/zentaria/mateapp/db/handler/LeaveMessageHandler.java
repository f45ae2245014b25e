/*
 * Stores and fetches leave-message records through the content provider, addressing a single
 * message by its integer msgId and listing messages per userId or all at once. One cached
 * instance, bound to the application context, converts LeaveMessageTable objects to ContentValues
 * with putValues() for writes and fills fresh objects from cursor rows with getValues() for reads.
 * Integer ids are turned into strings because selection arguments are passed as text. Writes
 * report success as a boolean, except the single-message delete, which only logs; reads return
 * null both for a failed query and for no rows.
 */
package com.zentaria.mateapp.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zentaria.mateapp.db.MateDataContract.LeaveMessage;
import com.zentaria.mateapp.db.table.LeaveMessageTable;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageHandler extends ContextWrapper {
    private static final String TAG = "LeaveMessageHandler";

    /**
     * Used with whereArgs for single-message update and delete; the value is bound by the
     * provider, not concatenated.
     */
    private static final String SECTION_MSG_ID = "msgId=?";

    /**
     * Used with whereArgs by the per-user listing.
     */
    private static final String SECTION_USER_ID = "userId=?";

    private LeaveMessageHandler(Context base) {
        super(base);
    }

    private static LeaveMessageHandler mLeaveMessageHandler;

    /**
     * Only the first call uses its context; later calls return the cached handler built on the
     * application context.
     */
    public static LeaveMessageHandler getInstance(Context base) {
        if (mLeaveMessageHandler == null) {
            mLeaveMessageHandler = new LeaveMessageHandler(base.getApplicationContext());
        }
        return mLeaveMessageHandler;
    }

    public boolean addLeaveMessageData(LeaveMessageTable message) {
        Log.d(TAG, "addLeaveMessageData() enter");

        if (null == message) {
            Log.e(TAG, "addLeaveMessageData() return, the arg is null");
            return false;
        }

        ContentValues values = message.putValues();
        // A null Uri means the provider inserted nothing.
        Uri insertedUri = getContentResolver().insert(LeaveMessage.CONTENT_URI, values);
        if (null == insertedUri) {
            Log.e(TAG, "addLeaveMessageData() insert data failed!");
            return false;
        }

        Log.d(TAG, "addLeaveMessageData() insert data succeed!");

        return true;
    }

    public boolean updateLeaveMessageData(LeaveMessageTable message) {
        Log.d(TAG, "updateLeaveMessageData() enter");

        if (null == message) {
            Log.e(TAG, "updateLeaveMessageData() return, the arg is null");
            return false;
        }

        ContentValues values = message.putValues();
        // The message's own msgId picks the row to overwrite; for example, msgId 42 becomes
        // whereArgs {"42"} against "msgId=?".
        String[] whereArgs = { String.valueOf(message.getMsgId()) };
        int updateRows = getContentResolver().update(LeaveMessage.CONTENT_URI, values, SECTION_MSG_ID, whereArgs);
        // Zero matched rows returns false, and no row is created for an unknown msgId.
        if (0 >= updateRows) {
            Log.e(TAG, "updateLeaveMessageData() update failed, updateRows = " + updateRows);
            return false;
        }

        Log.d(TAG, "updateLeaveMessageData() update succeed, updateRows = " + updateRows);

        return true;
    }

    public List<LeaveMessageTable> queryAllDatas(String strUserId) {
        Log.d(TAG, "queryAllDatas() enter, userId = " + strUserId);

        // String.valueOf turns a null strUserId into the text "null", so the query then matches
        // only rows whose userId is literally that text.
        String[] whereArgs = { String.valueOf(strUserId) };
        Cursor cursor = getContentResolver().query(LeaveMessage.CONTENT_URI, null, SECTION_USER_ID, whereArgs, null);
        if (null == cursor) {
            Log.e(TAG, "queryAllDatas() return, query failed...");
            return null;
        }

        int queryCount = cursor.getCount();
        Log.d(TAG, "queryAllDatas() query count = " + queryCount);

        // A user with no messages yields null, not an empty list.
        if (0 == queryCount) {
            cursor.close();
            Log.e(TAG, "queryAllDatas() return, query count = 0");
            return null;
        }

        List<LeaveMessageTable> leaveMessageDatas = new ArrayList<LeaveMessageTable>();
        if (0 < cursor.getCount()) {
            // One new object per row, in the order the provider returns them, since no sort order
            // is passed.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                LeaveMessageTable leaveMessageData = new LeaveMessageTable();
                leaveMessageData.getValues(cursor);
                leaveMessageDatas.add(leaveMessageData);
            }
        }
        cursor.close();

        return leaveMessageDatas;
    }

    /**
     * Removes the message with the given id; the outcome is only logged, so a caller cannot learn
     * whether any row was removed.
     */
    public void deleteLeaveMessageData(int intMsgId) {
        Log.d(TAG, "deleteAllData() enter");

        String[] whereArgs = { String.valueOf(intMsgId) };
        int deleteRows = getContentResolver().delete(LeaveMessage.CONTENT_URI, SECTION_MSG_ID, whereArgs);
        // Zero means no stored message had this id.
        if (0 >= deleteRows) {
            Log.e(TAG, "deleteAllData()=false, delete failed, deleteRows = " + deleteRows);
            return;
        }

        Log.d(TAG, "deleteAllData()=true, delete succeed, deleteRows = " + deleteRows);
    }

    /**
     * Unfiltered counterpart of the per-user listing: it returns every user's messages, with the
     * same null-when-empty rule.
     */
    public List<LeaveMessageTable> queryAllDatas() {
        Cursor cursor = getContentResolver().query(LeaveMessage.CONTENT_URI, null, null, null, null);
        if (null == cursor) {
            Log.e(TAG, "queryAllDatas() return, query failed...");
            return null;
        }

        int queryCount = cursor.getCount();
        Log.d(TAG, "queryAllDatas() query count = " + queryCount);

        if (0 == queryCount) {
            cursor.close();
            Log.e(TAG, "queryAllDatas() return, query count = 0");
            return null;
        }

        List<LeaveMessageTable> leaveMessageDatas = new ArrayList<LeaveMessageTable>();
        if (0 < cursor.getCount()) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                LeaveMessageTable leaveMessageData = new LeaveMessageTable();
                leaveMessageData.getValues(cursor);
                leaveMessageDatas.add(leaveMessageData);
            }
        }
        cursor.close();

        return leaveMessageDatas;
    }

    public boolean deleteAllData() {
        Log.d(TAG, "deleteAllData() enter");

        int deleteRows = getContentResolver().delete(LeaveMessage.CONTENT_URI, null, null);
        // An already empty table removes 0 rows and so returns false.
        if (0 >= deleteRows) {
            Log.e(TAG, "deleteAllData()=false, delete failed, deleteRows = " + deleteRows);
            return false;
        }

        Log.d(TAG, "deleteAllData()=true, delete succeed, deleteRows = " + deleteRows);

        return true;
    }
}
