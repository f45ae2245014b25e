package com.zentaria.mateapp.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Shared names for the provider: the authority, the table names, the column names and the URI
 * patterns for each table.
 */
public class MateDataContract {

    /**
     * Every content URI below is built on this authority, and MateDataProvider registers its
     * patterns under it.
     */
    public static final String AUTHORITY = "com.zentaria.mateapp.provider";
    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * These names are used both in the CREATE TABLE statements and in every provider call, so a
     * rename must change both places.
     */
    public static final String LOGIN_INFO_TABLE_NAME = "login_info";
    public static final String ACCOUNT_INFO_TABLE_NAME = "account_info";
    public static final String LEAVE_MESSAGE_TABLE_NAME = "leave_message";
    /**
     * Same value as BaseColumns._ID, which every nested class inherits.
     */
    public static final String _ID = "_id";

    /**
     * Columns of login_info. Each constant must equal the column name in CREATE_LOGIN_INFO_TABLE.
     */
    public static class LoginInfo implements BaseColumns {
        /**
         * The result code
         * <P>Type: TEXT</P>
         */
        public static final String STATUS_CODE = "statusCode";
        /**
         * The result userId
         * <P>Type: TEXT</P>
         */
        public static final String USER_ID = "userId";
        /**
         * The result signStampTime
         * <P>Type: TEXT</P>
         */
        public static final String SIGN_STAMP_TIME = "signStampTime";
        /**
         * The result token
         * <P>Type: TEXT</P>
         */
        public static final String TOKEN = "token";
        /**
         * The result dwUserId
         * <P>Type: INTEGER</P>
         */
        public static final String DW_USER_ID = "dwUserId";
        /**
         * The result signData
         * <P>Type: TEXT</P>
         */
        public static final String SIGN_DATA = "signData";
        /**
         * The result user pic
         * <P>Type: TEXT</P>
         */
        public static final String USER_PIC = "userPic";
        /**
         * The result nick
         * <P>Type: TEXT</P>
         */
        public static final String NICK = "nick";
        /**
         * The result nickName
         * <P>Type: TEXT</P>
         */
        public static final String NICK_NAME = "nickName";
        /**
         * The result remark
         * <P>Type: TEXT</P>
         */
        public static final String REMARK = "remark";
        /**
         * The result macAddress
         * <P>Type: TEXT</P>
         */
        public static final String MAC_ADDRESS = "macAddress";
        /**
         * The result tel
         * <P>Type: TEXT</P>
         */
        public static final String TEL = "tel";
        /**
         * The result password
         * <P>Type: TEXT</P>
         */
        public static final String PASSWORD = "password";


        /**
         * Match codes share one UriMatcher with the other tables, so every code from 1 to 6 must
         * stay unique across all three classes.
         */
        public static final int CONTENT_URI_PATTERN_MANY = 1;
        public static final int CONTENT_URI_PATTERN_ONE = 2;
        private static final String CONTENT_URI_PATH = LOGIN_INFO_TABLE_NAME;
        public static final String CONTENT_URI_PATH_MANY = "/" + CONTENT_URI_PATH;
        /**
         * "#" matches only a numeric segment. For example, /login_info/3 addresses the row whose
         * _id is 3.
         */
        public static final String CONTENT_URI_PATH_ONE = "/" + CONTENT_URI_PATH + "/#";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_URI_PATH);
    }

    /**
     * Columns of account_info. These names are lowercase ("dwuserid", "userid") unlike LoginInfo,
     * and they must match CREATE_ACCOUNT_INFO_TABLE exactly.
     */
    public static class AccountInfo implements BaseColumns {

        /**
         * The device mac address
         * <P>Type: TEXT</P>
         */
        public static final String MAC = "mac";
        /**
         * The administrator
         * <P>Type: TEXT</P>
         */
        public static final String ADMIN_NAME = "adminName";
        /**
         * The result dwuserid
         * <P>Type: INTEGER</P>
         */
        public static final String DW_USER_ID = "dwuserid";
        /**
         * The user icon
         * <P>Type: TEXT</P>
         */
        public static final String USER_ICON = "userIcon";
        /**
         * The result id
         * <P>Type: INTEGER</P>
         */
        public static final String ID = "id";
        /**
         * The result userid
         * <P>Type: TEXT</P>
         */
        public static final String USER_ID = "userid";
        /**
         * The result nickname
         * <P>Type: TEXT</P>
         */
        public static final String NICK_NAME = "nickname";
        /**
         * The result macaddress
         * <P>Type: TEXT</P>
         */
        public static final String MAC_ADDRESS = "macaddress";
        /**
         * The result type
         * <P>Type: INTEGER</P>
         */
        public static final String TYPE = "type";
        /**
         * The result token
         * <P>Type: TEXT</P>
         */
        public static final String TOKEN = "token";
        /**
         * The result remark
         * <P>Type: TEXT</P>
         */
        public static final String REMARK = "remark";
        /**
         * The result delflag
         * <P>Type: INTEGER</P>
         */
        public static final String DEF_FLAG = "delflag";


        public static final int CONTENT_URI_PATTERN_MANY = 3;
        public static final int CONTENT_URI_PATTERN_ONE = 4;
        private static final String CONTENT_URI_PATH = ACCOUNT_INFO_TABLE_NAME;
        public static final String CONTENT_URI_PATH_MANY = "/" + CONTENT_URI_PATH;
        public static final String CONTENT_URI_PATH_ONE = "/" + CONTENT_URI_PATH + "/#";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_URI_PATH);
    }

    /**
     * Columns of leave_message. This table is dropped and rebuilt by the version 5 upgrade.
     */
    public static class LeaveMessage implements BaseColumns {

        /**
         * The value of msg id
         * <P>TYPE: INTEGER</P>
         */
        public static final String MSG_ID = "msgId";
        /**
         * The value of leave message
         * <P>TYPE: TEXT</P>
         */
        public static final String MESSAGE = "message";
        /**
         * The value of leave message date
         * <P>TYPE: TEXT</P>
         */
        public static final String DATE = "date";
        /**
         * The value of leave message time
         * <P>TYPE: TEXT</P>
         */
        public static final String TIME = "time";
        /**
         * The value of leave message status
         * <P>TYPE: INTEGER</P>
         */
        public static final String STATUS = "status";
        /**
         * The value of leave message isDelete flag
         * <P>TYPE: INTEGER</P>
         */
        public static final String IS_DELETE = "isDelete";
        /**
         * The value of leave message user id
         * <P>TYPE: TEXT</P>
         */
        public static final String USER_ID = "userId";


        public static final int CONTENT_URI_PATTERN_MANY = 5;
        public static final int CONTENT_URI_PATTERN_ONE = 6;
        /**
         * This literal equals LEAVE_MESSAGE_TABLE_NAME; keep the two the same so the URI path and
         * the table name agree.
         */
        private static final String CONTENT_URI_PATH = "leave_message";
        public static final String CONTENT_URI_PATH_MANY = "/" + CONTENT_URI_PATH;
        public static final String CONTENT_URI_PATH_ONE = "/" + CONTENT_URI_PATH + "/#";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_URI_PATH);
    }
}
