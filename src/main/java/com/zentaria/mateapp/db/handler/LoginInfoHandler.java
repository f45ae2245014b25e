/*
 * Saves, updates and looks up login records in the content provider, keyed by a userId string. One
 * cached instance, bound to the application context, maps LoginInfoTable objects to ContentValues
 * with putValues() for writes and fills a new object from the first matching cursor row with
 * getValues() for reads. Writes return false and reads return null on any failure or missing row,
 * so callers must check each result.
 */
package com.zentaria.mateapp.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zentaria.mateapp.db.MateDataContract.LoginInfo;
import com.zentaria.mateapp.db.table.LoginInfoTable;

public class LoginInfoHandler extends ContextWrapper {

    private static final String TAG = "LoginInfoHandler";

    /**
     * Placeholder selection; the userId itself is passed in whereArgs and bound by the provider.
     */
    private static final String SECTION_LOGIN_USER_ID = "userId=?";

    private LoginInfoHandler(Context base) {
        super(base);
    }

    private static LoginInfoHandler mLoginHandler;

    /**
     * Only the first call uses its context; later calls return the same handler built on the
     * application context.
     */
    public static LoginInfoHandler getInstance(Context base) {
        if (mLoginHandler == null) {
            mLoginHandler = new LoginInfoHandler(base.getApplicationContext());
        }
        return mLoginHandler;
    }

    public boolean addLoginInfoData(LoginInfoTable account) {
        Log.d(TAG, "addAccountInfoData() enter");

        if (null == account) {
            Log.e(TAG, "addAccountInfoData() return, the arg is null");
            return false;
        }

        ContentValues values = account.putValues();
        // A null Uri means the provider inserted nothing.
        Uri insertedUri = getContentResolver().insert(LoginInfo.CONTENT_URI, values);
        if (null == insertedUri) {
            Log.e(TAG, "addAccountInfoData() insert data failed!");
            return false;
        }

        Log.d(TAG, "addAccountInfoData() insert data succeed!");

        return true;
    }

    public boolean updateLoginInfoData(LoginInfoTable loginInfo) {
        Log.d(TAG, "updateAccountInfoData() enter");

        if (null == loginInfo) {
            Log.e(TAG, "updateAccountInfoData() return, the arg is null");
            return false;
        }

        ContentValues values = loginInfo.putValues();
        String[] whereArgs = { loginInfo.getUserId() };
        // Matches on the record's own userId and never inserts, so a userId not yet stored makes
        // this return false and needs addLoginInfoData instead.
        int updateRows = getContentResolver().update(LoginInfo.CONTENT_URI, values, SECTION_LOGIN_USER_ID, whereArgs);
        if (0 >= updateRows) {
            Log.e(TAG, "updateAccountInfoData() update failed, updateRows = " + updateRows);
            return false;
        }

        Log.d(TAG, "updateAccountInfoData() update succeed, updateRows = " + updateRows);

        return true;
    }

    public LoginInfoTable queryInfoData(String strUserId) {
        Log.d(TAG, "queryAccountInfoData() enter, userId = " + strUserId);

        String[] whereArgs = { strUserId };
        Cursor cursor = getContentResolver().query(LoginInfo.CONTENT_URI, null, SECTION_LOGIN_USER_ID, whereArgs,
                                                   null);
        if (null == cursor) {
            Log.e(TAG, "queryAccountInfoData() return, query failed...");
            return null;
        }

        int queryCount = cursor.getCount();
        Log.d(TAG, "queryAccountInfoData() query count = " + queryCount);

        // No match and a failed query both return null.
        if (0 == queryCount) {
            cursor.close();
            Log.e(TAG, "queryAccountInfoData() return, query count = 0");
            return null;
        }

        LoginInfoTable loginInfo = new LoginInfoTable();
        // Only the first matching row is read; any further rows with the same userId are ignored.
        if (cursor.moveToFirst()) {
            loginInfo.getValues(cursor);
        }
        cursor.close();

        return loginInfo;
    }
}
