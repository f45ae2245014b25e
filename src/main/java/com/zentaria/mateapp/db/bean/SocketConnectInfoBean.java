/*
 * Builds a connection payload that wraps a user's connection details under adddevice, together
 * with a qrcodetype string. The outer constructor creates the UserConnectInfo, and since there is
 * no setter for it, callers fill it through getAddDevice. timestamp, dwUserId and cmd_type start
 * at 0, "0" and 0, while userid, pwd and tel start null.
 */
package com.zentaria.mateapp.db.bean;

public class SocketConnectInfoBean {

    private UserConnectInfo adddevice;
    private String qrcodetype;

    public SocketConnectInfoBean() {
        adddevice = new UserConnectInfo();
        // Default qrcodetype, kept unless setQrCodeType replaces it.
        qrcodetype = "xiao_le_robot";
    }

    public void setQrCodeType(String qrcodetype) {
        this.qrcodetype = qrcodetype;
    }

    public String getQrcodeType() {
        return qrcodetype;
    }

    public UserConnectInfo getAddDevice() {
        return adddevice;
    }

    public class UserConnectInfo {
        private String userid;
        private long timestamp;
        private String pwd;
        private String tel;
        /**
         * dwUserId is text here, whereas CommandBatteryBean holds dwUserId as an int.
         */
        private String dwUserId;
        private int cmd_type;

        public UserConnectInfo() {
            timestamp = 0;
            dwUserId = "0";
            cmd_type = 0;
        }

        public String getUserId() {
            return userid;
        }

        public void setUserId(String userId) {
            this.userid = userId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getDwUserId() {
            return dwUserId;
        }

        public void setDwUserId(String dwUserId) { this.dwUserId = dwUserId; }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) { this.tel = tel; }

        public String getPassword() {
            return pwd;
        }

        public void setPassword(String pwd) { this.pwd = pwd; }

        public int getCmdType() {
            return cmd_type;
        }

        public void setCmdType(int cmd_type) {
            this.cmd_type = cmd_type;
        }

        @Override
        public String toString() {
            // A set pwd prints as six asterisks and an unset one as null, so this string never
            // contains the password itself. The output is labeled AccountInfoTable.
            return "AccountInfoTable[userid=" + userid + ", timestamp=" + timestamp
                    + ", tel=" + tel + ", pwd=" + (pwd == null ? null : "******")
                    + ", dwUserId=" + dwUserId + ", cmd_type=" + cmd_type + "]";
        }
    }
}
