package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import java.util.ArrayList;

/**
 * 组播帧构建器
 * 
 * 功能：构建组播帧配网命令
 */
public final class MulticastFrameBuilder {

    /**
     * 构建组播帧命令
     * 
     * @param ssid WiFi名称
     * @param pass WiFi密码
     * @return 配网命令字符串
     */
    public static String buildMulticastCommands(String ssid, String pass) {
        ArrayList<Byte> arrayList = new ArrayList<>();
        Byte b = 1;
        byte[] bytes = ssid.getBytes();
        arrayList.add(b);
        for (int i = 0; i < bytes.length; i++) {
            arrayList.add(bytes[i]);
        }
        Byte b2 = 2;
        arrayList.add(b2);
        byte[] bytes2 = pass.getBytes();
        for (int i2 = 0; i2 < bytes2.length; i2++) {
            arrayList.add(bytes2[i2]);
        }
        String msg = "";
        String lenAddr = Long.toHexString(WifiAddressCodec.ipToLong("229.10.0.1")) + ":8080,a,40\r\n";
        msg = "T1=1,T2=2,T3=5,LocalPort=8080,Count=3" + "\r\n" + lenAddr + lenAddr + lenAddr;
        Byte[] data = arrayList.toArray(new Byte[arrayList.size()]);
        // The count includes both markers. For example, SSID "ab" and password "xyz" give 7, so
        // the length address is 229.1.0.7.
        String adr = "229.1.0." + data.length;
        long lengthAddress = WifiAddressCodec.ipToLong(adr);
        String lengthLine = Long.toHexString(lengthAddress) + ":8080,a,40\r\n";
        msg += lengthLine + lengthLine + lengthLine;
        for (int m = 0; m < data.length; m++) {
            // Positions are 1-based, and & 0xFF turns a signed byte into 0..255, so -56 becomes
            // 200.
            String adrFull = String.format("229.1.%d.%d", m + 1, data[m] & 0xFF);
            long j = WifiAddressCodec.ipToLong(adrFull);
            msg += String.format("%s:%d,0,%d\r\n", Long.toHexString(j), 8080, 40);
        }
        String adr2 = "229.110.0.1";
        long k2 = WifiAddressCodec.ipToLong(adr2);
        String endLine = Long.toHexString(k2) + ":8080,a,40\r\n";
        msg += endLine + endLine + endLine;
        return msg;
    }
}
