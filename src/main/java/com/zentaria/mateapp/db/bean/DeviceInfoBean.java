/*
 * Holds a device-list reply: a status code and message plus a list of device entries. Each entry
 * has a MAC address, an admin name and a list of AccountInfoTable accounts. Both lists start empty
 * and have no setters, so their contents change only through the lists returned by the getters.
 */
package com.zentaria.mateapp.db.bean;

import com.zentaria.mateapp.db.table.AccountInfoTable;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoBean {
    private List<StatusData> statusdata = new ArrayList<StatusData>();
    private String statuscode;
    private String statusinfo;

    public void setStatusCode(String statusCode) {
        statuscode = statusCode;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public void setStatusInfo(String statusInfo) {
        statusinfo = statusInfo;
    }

    public String getStatusInfo() {
        return statusinfo;
    }

    public List<StatusData> getStatusData() {
        return statusdata;
    }

    /**
     * Only the first device is shown, and an empty or null list prints the text null. For example,
     * with two devices only the first device's StatusData appears.
     */
    public String toString(){
        return "DeviceInfoBean[statuscode=" + statuscode + ", statusinfo=" + statusinfo
                + ", statusdata=" + (statusdata == null || statusdata.isEmpty() ? "null" : statusdata.get(0).toString()) + "]";
    }

    public class StatusData {
        private String mac;
        private String adminName;
        private List<AccountInfoTable> account = new ArrayList<AccountInfoTable>();

        public void setMac(String macAddress) {
            mac = macAddress;
        }
        public String getMac() {
            return mac;
        }
        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }
        public String getAdminName() {
            return adminName;
        }
        public List<AccountInfoTable> getAccountInfo() {
            return account;
        }
        /**
         * Shows only the first account, rendered through AccountInfoTable.toString, or the text
         * null when there are none.
         */
        public String toString(){
            return "StatusData[mac=" + mac + ", adminName=" + adminName +
                                        ", account=" + (account == null || account.isEmpty() ? "null" : account.get(0).toString()) + "]";
        }
    }
}
