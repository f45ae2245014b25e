/*
 * Creates the app's SQLite file with three tables for login records, account records and left
 * messages, and migrates older files up to version 5. onCreate runs the three create statements,
 * while onUpgrade starts at the stored version and falls through each later step, so steps run in
 * ascending order. Two steps rebuild tables by calling onCreate again. The final step also wipes
 * the app's shared preference files, using the Context kept at construction.
 */
package com.zentaria.mateapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

import static com.zentaria.mateapp.db.MateDataContract.ACCOUNT_INFO_TABLE_NAME;
import static com.zentaria.mateapp.db.MateDataContract.LEAVE_MESSAGE_TABLE_NAME;
import static com.zentaria.mateapp.db.MateDataContract.LOGIN_INFO_TABLE_NAME;

public class MateDataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = MateDataBaseHelper.class.getSimpleName();

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the file is older; onUpgrade has steps only up to 5, so raising this also needs a new case
     * there.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "mate_app.db";

    /**
     * Each create statement uses "if not exists", so rerunning onCreate from an upgrade step
     * leaves existing tables and their rows untouched and only adds the missing ones.
     */
    private static final String CREATE_LOGIN_INFO_TABLE = "create table if not exists "
            + LOGIN_INFO_TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "statusCode TEXT,"
            + "userId TEXT,"
            + "signStampTime TEXT,"
            + "token TEXT,"
            + "dwUserId INTEGER,"
            + "signData TEXT,"
            + "userPic TEXT,"
            + "nick TEXT,"
            + "nickName TEXT,"
            + "remark TEXT,"
            + "macAddress TEXT,"
            + "tel TEXT,"
            + "password TEXT"
            + ")";

    private static final String CREATE_ACCOUNT_INFO_TABLE = "create table if not exists "
            + ACCOUNT_INFO_TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "mac TEXT,"
            + "adminName TEXT,"
            + "dwuserid INTEGER,"
            + "userIcon TEXT,"
            + "id INTEGER,"
            + "userid TEXT,"
            + "nickname TEXT,"
            + "macaddress TEXT,"
            + "type INTEGER,"
            + "token TEXT,"
            + "remark TEXT,"
            + "delflag INTEGER"
            + ")";

    private static final String CREATE_LEAVE_MESSAGE_TABLE = "create table if not exists "
            + LEAVE_MESSAGE_TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "msgId INTEGER,"
            + "message TEXT,"
            + "date TEXT,"
            + "time TEXT,"
            + "status INTEGER,"
            + "isDelete INTEGER,"
            + "userId TEXT"
            + ")";

    /**
     * Held only for upgradeDBVersion5, which needs the package name to find the preference
     * directory.
     */
    private Context mContext;

    public MateDataBaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public MateDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate()");
        db.execSQL(CREATE_LOGIN_INFO_TABLE);
        db.execSQL(CREATE_ACCOUNT_INFO_TABLE);
        db.execSQL(CREATE_LEAVE_MESSAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade() oldVersion = " + oldVersion + ", newVersion = " + newVersion);

        int version = oldVersion;
        // No case has a break, so control falls through: a file at version 2 runs steps 3, 4 and 5
        // in turn and ends with version 5, while any starting version other than 1 to 4 hits
        // default and nothing changes.
        switch (version) {
            case 1:
                upgradeDBVersion2(db);
                version = 2;
            case 2:
                upgradeDBVersion3(db);
                version = 3;
            case 3:
                upgradeDBVersion4(db);
                version = 4;
            case 4:
                upgradeDBVersion5(db);
                version = 5;
            default:
                break;
        }

        Log.d(TAG, "onUpgrade() version = " + version);
    }

    /**
     * Drops the table named login_response, then onCreate adds whichever of the three current
     * tables are missing.
     */
    private void upgradeDBVersion2(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("drop table if exists login_response");
            onCreate(db);
        }
    }

    private void upgradeDBVersion3(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(CREATE_ACCOUNT_INFO_TABLE);
        }
    }

    private void upgradeDBVersion4(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(CREATE_LEAVE_MESSAGE_TABLE);
        }
    }

    private void upgradeDBVersion5(SQLiteDatabase db) {
        if (db != null) {
            // Dropping first and then calling onCreate rebuilds leave_message with the current
            // columns and discards its rows, while the other two tables survive because their
            // create statements skip existing tables.
            db.execSQL("drop table if exists " + LEAVE_MESSAGE_TABLE_NAME);
            onCreate(db);
            cleanSharedPreference(mContext);
        }
    }

    private static void cleanSharedPreference(Context context) {
        String path = "/data/data/" + context.getPackageName() + "/shared_prefs";
        Log.d(TAG, "cleanSharedPreference() path = " + path);
        deleteFilesByDirectory(new File(path));
    }

    /**
     * Deletes only the entries directly inside the directory and ignores each delete's result; a
     * missing path or a plain file makes it do nothing.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
}
