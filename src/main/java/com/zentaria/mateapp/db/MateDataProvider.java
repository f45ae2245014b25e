/*
 * Serves the three tables of the app database to content resolvers. A static UriMatcher turns each
 * table's collection path and numbered item path into a code, and query, insert, update and delete
 * switch on that code to pick the table, adding an _id condition for item paths. Each request's
 * database calls run on the one writable handle opened in onCreate while holding mLock. Writes
 * that finish without a caught exception notify observers of the request URI, and query registers
 * its cursor on that URI so those notifications reach it; applyBatch runs a batch inside one
 * transaction.
 */
package com.zentaria.mateapp.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.mateapp.db.MateDataContract.AccountInfo;
import com.zentaria.mateapp.db.MateDataContract.LeaveMessage;
import com.zentaria.mateapp.db.MateDataContract.LoginInfo;

import java.util.ArrayList;

import static com.zentaria.mateapp.db.MateDataContract.ACCOUNT_INFO_TABLE_NAME;
import static com.zentaria.mateapp.db.MateDataContract.AUTHORITY;
import static com.zentaria.mateapp.db.MateDataContract.LEAVE_MESSAGE_TABLE_NAME;
import static com.zentaria.mateapp.db.MateDataContract.LOGIN_INFO_TABLE_NAME;

public class MateDataProvider extends ContentProvider {

    private static final String TAG = MateDataProvider.class.getSimpleName();

    /**
     * match returns UriMatcher.NO_MATCH for any URI not registered below, and each switch turns
     * that into an IllegalArgumentException.
     */
    private final static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Codes 1 and 2 are the login table's collection and item paths, where "#" matches one
        // numeric segment; the account and message tables use 3-4 and 5-6, so every code is
        // distinct across tables.
        uriMatcher.addURI(AUTHORITY, LoginInfo.CONTENT_URI_PATH_MANY, LoginInfo.CONTENT_URI_PATTERN_MANY);
        uriMatcher.addURI(AUTHORITY, LoginInfo.CONTENT_URI_PATH_ONE, LoginInfo.CONTENT_URI_PATTERN_ONE);

        uriMatcher.addURI(AUTHORITY, AccountInfo.CONTENT_URI_PATH_MANY, AccountInfo.CONTENT_URI_PATTERN_MANY);
        uriMatcher.addURI(AUTHORITY, AccountInfo.CONTENT_URI_PATH_ONE, AccountInfo.CONTENT_URI_PATTERN_ONE);

        uriMatcher.addURI(AUTHORITY, LeaveMessage.CONTENT_URI_PATH_MANY, LeaveMessage.CONTENT_URI_PATTERN_MANY);
        uriMatcher.addURI(AUTHORITY, LeaveMessage.CONTENT_URI_PATH_ONE, LeaveMessage.CONTENT_URI_PATTERN_ONE);
    }

    private Context mContext = null;
    private SQLiteDatabase mDatabase = null;
    /**
     * Serializes access to mDatabase; applyBatch holds it for the whole batch, and the insert,
     * update and delete calls that super.applyBatch makes on the same thread can still enter
     * because Java monitors are reentrant.
     */
    private final Object mLock = new Object();

    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate() enter");
        mContext = getContext();
        // Opening the writable database here makes the helper create or upgrade the file before
        // any request is served.
        mDatabase = new MateDataBaseHelper(mContext).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        synchronized (mLock) {
            switch (uriMatcher.match(uri)) {
                case LoginInfo.CONTENT_URI_PATTERN_MANY:
                    cursor = mDatabase.query(LOGIN_INFO_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case LoginInfo.CONTENT_URI_PATTERN_ONE:
                    selection = getItemSelection(uri, selection);
                    cursor = mDatabase.query(LOGIN_INFO_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case AccountInfo.CONTENT_URI_PATTERN_MANY:
                    cursor = mDatabase.query(ACCOUNT_INFO_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case AccountInfo.CONTENT_URI_PATTERN_ONE:
                    selection = getItemSelection(uri, selection);
                    cursor = mDatabase.query(ACCOUNT_INFO_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case LeaveMessage.CONTENT_URI_PATTERN_MANY:
                    cursor = mDatabase.query(LEAVE_MESSAGE_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case LeaveMessage.CONTENT_URI_PATTERN_ONE:
                    selection = getItemSelection(uri, selection);
                    cursor = mDatabase.query(LEAVE_MESSAGE_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        // Runs after the lock is released; a later notifyChange on this URI, such as those made by
        // insert, update and delete, tells the cursor's observers the data changed.
        cursor.setNotificationUri(mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Stays null when a SQLException is caught, and that null is what the caller receives; the
        // notification is skipped in that case since it follows the write inside the try.
        Uri ret = null;
        try {
            synchronized (mLock) {
                switch (uriMatcher.match(uri)) {
                    case LoginInfo.CONTENT_URI_PATTERN_MANY:
                        ret = insertMany(LOGIN_INFO_TABLE_NAME, uri, values, mDatabase);
                        break;
                    case LoginInfo.CONTENT_URI_PATTERN_ONE:
                        ret = insertOne(LOGIN_INFO_TABLE_NAME, uri, values, mDatabase);
                        break;

                    case AccountInfo.CONTENT_URI_PATTERN_MANY:
                        ret = insertMany(ACCOUNT_INFO_TABLE_NAME, uri, values, mDatabase);
                        break;
                    case AccountInfo.CONTENT_URI_PATTERN_ONE:
                        ret = insertOne(ACCOUNT_INFO_TABLE_NAME, uri, values, mDatabase);
                        break;

                    case LeaveMessage.CONTENT_URI_PATTERN_MANY:
                        ret = insertMany(LEAVE_MESSAGE_TABLE_NAME, uri, values, mDatabase);
                        break;
                    case LeaveMessage.CONTENT_URI_PATTERN_ONE:
                        ret = insertOne(LEAVE_MESSAGE_TABLE_NAME, uri, values, mDatabase);
                        break;

                    default:
                        // The IllegalArgumentException is not a SQLException, so it escapes this
                        // method's catch and reaches the caller.
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }

            mContext.getContentResolver().notifyChange(uri, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // Only database corruption is caught here, leaving count at 0 and skipping the
        // notification; any other exception, including an unknown URI, reaches the caller.
        try {
            synchronized (mLock) {
                switch (uriMatcher.match(uri)) {
                    case LoginInfo.CONTENT_URI_PATTERN_MANY:
                        count = mDatabase.delete(LOGIN_INFO_TABLE_NAME, selection, selectionArgs);
                        break;
                    case LoginInfo.CONTENT_URI_PATTERN_ONE:
                        selection = getItemSelection(uri, selection);
                        count = mDatabase.delete(LOGIN_INFO_TABLE_NAME, selection, selectionArgs);
                        break;

                    case AccountInfo.CONTENT_URI_PATTERN_MANY:
                        count = mDatabase.delete(ACCOUNT_INFO_TABLE_NAME, selection, selectionArgs);
                        break;
                    case AccountInfo.CONTENT_URI_PATTERN_ONE:
                        selection = getItemSelection(uri, selection);
                        count = mDatabase.delete(ACCOUNT_INFO_TABLE_NAME, selection, selectionArgs);
                        break;

                    case LeaveMessage.CONTENT_URI_PATTERN_MANY:
                        count = mDatabase.delete(LEAVE_MESSAGE_TABLE_NAME, selection, selectionArgs);
                        break;
                    case LeaveMessage.CONTENT_URI_PATTERN_ONE:
                        selection = getItemSelection(uri, selection);
                        count = mDatabase.delete(LEAVE_MESSAGE_TABLE_NAME, selection, selectionArgs);
                        break;

                    default:
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }

            mContext.getContentResolver().notifyChange(uri, null);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        try {
            synchronized (mLock) {
                switch (uriMatcher.match(uri)) {
                    case LoginInfo.CONTENT_URI_PATTERN_MANY:
                        count = mDatabase.update(LOGIN_INFO_TABLE_NAME, values, selection, selectionArgs);
                        break;
                    case LoginInfo.CONTENT_URI_PATTERN_ONE:
                        selection = getItemSelection(uri, selection);
                        count = mDatabase.update(LOGIN_INFO_TABLE_NAME, values, selection, selectionArgs);
                        break;

                    case AccountInfo.CONTENT_URI_PATTERN_MANY:
                        count = mDatabase.update(ACCOUNT_INFO_TABLE_NAME, values, selection, selectionArgs);
                        break;
                    case AccountInfo.CONTENT_URI_PATTERN_ONE:
                        selection = getItemSelection(uri, selection);
                        count = mDatabase.update(ACCOUNT_INFO_TABLE_NAME, values, selection, selectionArgs);
                        break;

                    case LeaveMessage.CONTENT_URI_PATTERN_MANY:
                        count = mDatabase.update(LEAVE_MESSAGE_TABLE_NAME, values, selection, selectionArgs);
                        break;
                    case LeaveMessage.CONTENT_URI_PATTERN_ONE:
                        selection = getItemSelection(uri, selection);
                        count = mDatabase.update(LEAVE_MESSAGE_TABLE_NAME, values, selection, selectionArgs);
                        break;

                    default:
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }

            // Observers are notified even when no row matched and count is 0.
            mContext.getContentResolver().notifyChange(uri, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }


    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results = null;
        synchronized (mLock) {
            // The transaction is opened before super.applyBatch, which calls this provider's
            // insert, update and delete for each operation, so all their writes land in one
            // transaction that commits or rolls back together.
            mDatabase.beginTransaction();
            try {
                results = super.applyBatch(operations);
                Log.i(TAG, "applyBatch() size = " + results.length);
                // Reached only after every operation returned; endTransaction in the finally block
                // commits only when this flag is set and otherwise rolls back the whole batch.
                mDatabase.setTransactionSuccessful();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                // The exception is passed on to the caller after the finally block has rolled back
                // every write in the batch.
                throw e;
            } finally {
                mDatabase.endTransaction();
            }
        }

        return results;
    }

    /**
     * parseId reads the last path segment as a number, so .../login_info/7 with selection "nick=?"
     * becomes "_ID=7 and (nick=?)", and an empty or null selection gives just "_ID=7".
     */
    private String getItemSelection(Uri uri, String selection) {
        // Caller selection is parenthesized so it cannot widen the match beyond the item id
        selection = "_ID=" + ContentUris.parseId(uri) + (!TextUtils.isEmpty(selection) ? (" and (" + selection + ")") : "");
        return selection;
    }

    /**
     * Used for collection URIs: SQLiteDatabase.insert returns the new row id, or -1 if the row
     * could not be inserted, and that number is appended, so .../leave_message with new row 12
     * yields .../leave_message/12.
     */
    private Uri insertMany(String table, Uri uri, ContentValues values, SQLiteDatabase database) {
        return ContentUris.withAppendedId(uri, database.insert(table, null, values));
    }

    /**
     * Used for item URIs: the id in the request URI is not passed to the insert, and everything
     * after the last slash is replaced by the new row id, so .../login_info/3 that inserts row 9
     * yields .../login_info/9.
     */
    private Uri insertOne(String table, Uri uri, ContentValues values, SQLiteDatabase database) {
        long id = database.insert(table, null, values);
        String uriString = uri.toString();
        return Uri.parse(uriString.substring(0, uriString.lastIndexOf("/") + 1) + id);
    }
}
