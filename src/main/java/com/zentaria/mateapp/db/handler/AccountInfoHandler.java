/*
 * Persists and reads account records through the app's content provider, keyed by a MAC string.
 * One cached instance, bound to the application context, turns AccountInfoTable objects into
 * ContentValues with putValues() for inserts and updates, and rebuilds them from cursor rows with
 * getValues() for reads. The query methods close their cursor before returning, so no cursor
 * outlives a call and the cached instance is the only shared state. Failures and empty results
 * come back as false or null, so callers must check every result.
 */
package com.zentaria.mateapp.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.zentaria.mateapp.db.MateDataContract.AccountInfo;
import com.zentaria.mateapp.db.table.AccountInfoTable;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoHandler extends ContextWrapper {
    private static final String TAG = "AccountInfoHandler";

    /**
     * The selection keeps a placeholder and the MAC goes in whereArgs, so the provider binds the
     * value instead of splicing it into the SQL text.
     */
    private static final String SECTION_ACCOUNT_MAC = "mac=?";

    private AccountInfoHandler(Context base) {
        super(base);
    }

    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    private static AccountInfoHandler mAccountHandler;

    /**
     * Only the first call uses its context; later calls ignore base and return the cached handler.
     * Wrapping getApplicationContext() means the cached handler does not hold on to whatever
     * Activity or Service was passed in.
     */
    public static AccountInfoHandler getInstance(Context base) {
        if (mAccountHandler == null) {
            mAccountHandler = new AccountInfoHandler(base.getApplicationContext());
        }
        return mAccountHandler;
    }

    public boolean addAccountInfoData(AccountInfoTable account) {
        Log.d(TAG, "addAccountInfoData() enter");

        if (null == account) {
            Log.e(TAG, "addAccountInfoData() return, the arg is null");
            return false;
        }

        ContentValues values = account.putValues();
        // The provider returns the new row's Uri, or null when it inserted nothing; that null is
        // the only failure checked here.
        Uri insertedUri = getContentResolver().insert(AccountInfo.CONTENT_URI, values);
        if (null == insertedUri) {
            Log.e(TAG, "addAccountInfoData() insert data failed!");
            return false;
        }

        Log.d(TAG, "addAccountInfoData() insert data succeed!");

        return true;
    }

    public boolean updateAccountInfoData(AccountInfoTable account) {
        Log.d(TAG, "updateAccountInfoData() enter");

        if (null == account) {
            Log.e(TAG, "updateAccountInfoData() return, the arg is null");
            return false;
        }

        ContentValues values = account.putValues();
        // Rows are matched on the account's own MAC, so that MAC must already identify the stored
        // row to overwrite.
        String[] whereArgs = { account.getMac() };
        int updateRows = getContentResolver().update(AccountInfo.CONTENT_URI, values, SECTION_ACCOUNT_MAC,
                                                     whereArgs);
        // Zero matched rows counts as failure, and update never creates a missing row, so false
        // can simply mean the account was not stored yet.
        if (0 >= updateRows) {
            Log.e(TAG, "updateAccountInfoData() update failed, updateRows = " + updateRows);
            return false;
        }

        Log.d(TAG, "updateAccountInfoData() update succeed, updateRows = " + updateRows);

        return true;
    }

    public AccountInfoTable queryAccountInfoData(String strMac) {
        Log.d(TAG, "queryAccountInfoData() enter, strMac = " + strMac);

        String[] whereArgs = { strMac };
        Cursor cursor = getContentResolver().query(AccountInfo.CONTENT_URI, null, SECTION_ACCOUNT_MAC, whereArgs,
                                                   null);
        if (null == cursor) {
            Log.e(TAG, "queryAccountInfoData() return, query failed...");
            return null;
        }

        int queryCount = cursor.getCount();
        Log.d(TAG, "queryAccountInfoData() query count = " + queryCount);

        // No match and a failed query both return null, so callers cannot tell them apart.
        if (0 == queryCount) {
            cursor.close();
            Log.e(TAG, "queryAccountInfoData() return, query count = 0");
            return null;
        }

        AccountInfoTable account = new AccountInfoTable();
        // Only the first matching row is read; if several rows share a MAC, the others are
        // dropped.
        if (cursor.moveToFirst()) {
            account.getValues(cursor);
        }
        cursor.close();

        return account;
    }

    public List<AccountInfoTable> queryAllDatas() {
        Cursor cursor = getContentResolver().query(AccountInfo.CONTENT_URI, null, null, null, null);
        if (null == cursor) {
            Log.e(TAG, "queryAllDatas() return, query failed...");
            return null;
        }

        int queryCount = cursor.getCount();
        Log.d(TAG, "queryAllDatas() query count = " + queryCount);

        // An empty table yields null rather than an empty list, so callers must null-check before
        // iterating.
        if (0 == queryCount) {
            cursor.close();
            Log.e(TAG, "queryAllDatas() return, query count = 0");
            return null;
        }

        List<AccountInfoTable> accountInfoDatas = new ArrayList<AccountInfoTable>();
        if (0 < cursor.getCount()) {
            // Walks from the first row until past the last, building a fresh object per row; for
            // example, three stored accounts give a list of three in the provider's default order,
            // since no sort order is passed.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                AccountInfoTable accountInfoData = new AccountInfoTable();
                accountInfoData.getValues(cursor);
                accountInfoDatas.add(accountInfoData);
            }
        }
        cursor.close();

        return accountInfoDatas;
    }

    public boolean deleteAllData() {
        Log.d(TAG, "deleteAllData() enter");

        int deleteRows = getContentResolver().delete(AccountInfo.CONTENT_URI, null, null);
        // Deleting from an already empty table removes 0 rows and so returns false, even though
        // nothing went wrong.
        if (0 >= deleteRows) {
            Log.e(TAG, "deleteAllData()=false, delete failed, deleteRows = " + deleteRows);
            return false;
        }

        Log.d(TAG, "deleteAllData()=true, delete succeed, deleteRows = " + deleteRows);

        return true;
    }
}
