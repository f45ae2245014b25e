/*
 * Builds and parses BLE configuration frames. encodeTlvs serializes TLVs into one payload,
 * buildPackets splits any payload into numbered packets of at most CHUNK bytes, and parseTlvs
 * reads TLVs back from a received buffer. All multi-byte integers go through ByteUtils in
 * little-endian order.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 蓝牙配网帧：负载为 0、操作类型、TLV 总长（2 字节）、TLV 列表、负载长度（2 字节），均为小端；
 * 负载按 16 字节分包，每包前加 4 字节：包数、序号、包类型、本包长度
 */
public final class BleFrameCodec {

    static final int CHUNK = 16;

    /**
     * Wi-Fi 信息等设置类 TLV 的负载，操作类型 3
     */
    public static byte[] encodeTlvs(List<BleTLV> tlvs) {
        byte[] body = new byte[0];
        for (BleTLV tlv : tlvs) {
            // Each TLV becomes tag(2) + length(1) + value. The length byte comes from getLength,
            // not value.length, and only its low byte is kept, so a length of 300 is written as
            // 44.
            body = ByteUtils.concat(body, ByteUtils.intToBytes(tlv.getTag(), 2, ByteOrder.LITTLE_ENDIAN));
            body = ByteUtils.concat(body, ByteUtils.intToBytes(tlv.getLength(), 1, ByteOrder.LITTLE_ENDIAN));
            body = ByteUtils.concat(body, tlv.getValue());
        }
        byte[] data = ByteUtils.concat(new byte[]{0, 3}, ByteUtils.intToBytes(body.length, 2, ByteOrder.LITTLE_ENDIAN));
        data = ByteUtils.concat(data, body);
        // The trailing length counts the header and the body but not itself; e.g. one TLV with a
        // 5-byte value gives a body of 8, data of 12, a trailer value of 12 and 14 bytes in total.
        return ByteUtils.concat(data, ByteUtils.intToBytes(data.length, 2, ByteOrder.LITTLE_ENDIAN));
    }

    public static List<byte[]> buildPackets(int packetType, byte[] payload) {
        List<byte[]> packets = new ArrayList<>();
        // Ceiling division: a 33-byte payload gives 3 packets carrying 16, 16 and 1 bytes, and an
        // empty payload gives no packets. count and the index are cast to a byte, so they wrap
        // once there are more than 255 packets.
        int count = (payload.length + CHUNK - 1) / CHUNK;
        for (int i = 0; i < count; i++) {
            byte[] chunk = Arrays.copyOfRange(payload, i * CHUNK, Math.min(payload.length, (i + 1) * CHUNK));
            packets.add(ByteUtils.concat(new byte[]{(byte) count, (byte) i, (byte) packetType, (byte) chunk.length}, chunk));
        }
        return packets;
    }

    /**
     * 解析 data 前 length 个字节中的 TLV
     */
    public static List<BleTLV> parseTlvs(int length, byte[] data) {
        List<BleTLV> tlvs = new ArrayList<>();
        int end = Math.min(length, data.length);
        // The loop stops when fewer than 3 bytes remain for a header. If a declared length runs
        // past end, the value is cut to the available bytes while the BleTLV keeps the declared
        // length.
        for (int i = 0; i + 3 <= end; ) {
            int tag = ByteUtils.bytesToInt(Arrays.copyOfRange(data, i, i + 2), ByteOrder.LITTLE_ENDIAN);
            int len = data[i + 2] & 0xff;
            tlvs.add(new BleTLV(tag, len, Arrays.copyOfRange(data, i + 3, Math.min(end, i + 3 + len))));
            i += 3 + len;
        }
        return tlvs;
    }
}
