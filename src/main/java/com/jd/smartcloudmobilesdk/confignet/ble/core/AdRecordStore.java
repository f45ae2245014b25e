/*
 * Parses raw scan record bytes into AdRecords once, at construction.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 扫描记录（长度、类型、数据的序列）解析出的广播记录，按出现顺序
 */
public class AdRecordStore {

    public final List<AdRecord> records = new ArrayList<>();

    AdRecordStore(byte[] scanRecord) {
        // Parsing ends at a null array, at the end of the array, or at a zero length byte, which
        // marks the padding after the last structure.
        for (int i = 0; scanRecord != null && i < scanRecord.length && scanRecord[i] != 0; ) {
            int length = scanRecord[i] & 0xff;
            // A structure whose length runs past the array ends parsing, and the records already
            // read are kept.
            if (i + 1 + length > scanRecord.length) {
                break;
            }
            // length counts the type byte, so the payload is length - 1 bytes; e.g. 03 03 70 FE
            // gives type 3 with data 70 FE.
            records.add(new AdRecord(scanRecord[i + 1] & 0xff, Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length)));
            i += 1 + length;
        }
    }

    /**
     * Returns the given list itself, not a copy.
     */
    public static Collection<AdRecord> getRecords(List<AdRecord> records) {
        return records;
    }
}
