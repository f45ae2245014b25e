/*
 * Turns a key and a value into a script of command lines, six lines per position/value pair.
 * encodeMessage rejects null or oversize input and emits five (0, 0) pairs as a preamble. It then
 * emits one pair for each byte of a buffer holding the two lengths, the key bytes and the value
 * bytes. Two closing pairs carry the high and low byte of those bytes' sum. encodePair advances
 * the static counter index on every line, and encodeMessage resets it at the start of each
 * message.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

/**
 * 命令序列构建器
 * 
 * 功能：将两段数据编码为组播命令序列
 */
public final class CommandSequenceBuilder {

    /**
     * A counter shared by all encodePair calls. Its low two bits go into every command value.
     */
    private static int index;

    /**
     * 由基准值、计数器低两位和数值的高/低半字节组合出一个命令值
     */
    private static int packNibble(int base, int counter, int value, int high) {
        // Shift binds before & and & before |, so this computes base | ((counter << 4) & 0x30) |
        // nibble. For example, base 320, counter 5, value 0xA7 and high 1 give 320 | 16 | 10 =
        // 346.
        return base | counter << 4 & 0x30 | (high == 1 ? value >> 4 & 0xf : value & 0xf);
    }

    /**
     * 编码为命令序列
     * 
     * @param key 第一段数据（编码后最多32字节）
     * @param value 第二段数据（编码后最多64字节）
     * @return 命令字符串
     */
    public static String encodeMessage(String key, String value) {
        // Null or oversize input gives an empty string rather than an exception. The limits count
        // default-charset bytes.
        if (key == null || value == null) {
            return "";
        } else if (key.getBytes().length > 32) {
            return "";
        } else if (value.getBytes().length > 64) {
            return "";
        }

        index = 0;
        String str = "";
        str += "T1=10,T2=5,T3=20,LocalPort=10000,Count=3" + "\r\n";
        for (int i = 0; i < 5; i++) {
            str += encodePair(0, 0);
        }

        // 256 bytes hold the 2 length bytes plus at most 32 + 64 data bytes, 98 in all.
        byte[] header = new byte[256];
        header[0] = (byte) key.getBytes().length;
        header[1] = (byte) value.getBytes().length;
        int j = 2;

        byte[] keyBytes = key.getBytes();
        for (int i = 0; i < keyBytes.length; i++, j++) {
            header[j] = keyBytes[i];
        }

        byte[] valueBytes = value.getBytes();
        for (int i = 0; i < valueBytes.length; i++, j++) {
            header[j] = valueBytes[i];
        }

        // j is now 2 plus both lengths. Each byte goes out at position i + 1 and adds its unsigned
        // value to sum. For example, a sum of 0x1234 ends with the pairs (254, 0x12) and (255,
        // 0x34).
        int sum = 0;
        for (int i = 0; i < j; i++) {
            sum += (header[i] & 0xFF);
            str += encodePair(i + 1, 0xFF & header[i]);
        }
        str += encodePair(254, (sum >> 8) & 0xFF);
        str += encodePair(255, sum & 0xFF);

        return str;
    }

    /**
     * 构建一个位置/数值对的命令段
     */
    private static String encodePair(int position, int value) {
        String str = "";
        int[] fullByte = new int[6];
        // The XOR of position and value fills the third field. For position 1 and value 0x41 it is
        // 0x40.
        int blockV = position ^ value;

        // The bases 320, 384 and 448 tag the position, value and XOR nibbles, high nibble first.
        // index rises once per line, so its counter bits cycle from 0 to 3.
        fullByte[0] = packNibble(320, index, position, 1);
        index++;
        fullByte[1] = packNibble(320, index, position, 0);
        index++;
        fullByte[2] = packNibble(384, index, value, 1);
        index++;
        fullByte[3] = packNibble(384, index, value, 0);
        index++;
        fullByte[4] = packNibble(448, index, blockV, 1);
        index++;
        fullByte[5] = packNibble(448, index, blockV, 0);
        index++;

        // The address 239.118.position.value is split back into four numbers and packed big-endian
        // as hex. For example, position 1 and value 65 give ef760141.
        String ip = "239.118." + (position & 0xff) + "." + (value & 0xff);
        long[] ipByte = new long[4];
        int position1 = ip.indexOf(".");
        int position2 = ip.indexOf(".", position1 + 1);
        int position3 = ip.indexOf(".", position2 + 1);
        ipByte[0] = Long.parseLong(ip.substring(0, position1));
        ipByte[1] = Long.parseLong(ip.substring(position1 + 1, position2));
        ipByte[2] = Long.parseLong(ip.substring(position2 + 1, position3));
        ipByte[3] = Long.parseLong(ip.substring(position3 + 1));
        ip = Long.toHexString((ipByte[0] << 24) + (ipByte[1] << 16) + (ipByte[2] << 8) + (ipByte[3]) * 1L);

        // All six lines share that address and port 28100, and each carries one packed value.
        for (int i = 0; i < 6; i++) {
            str = str + ip + ":28100,a," + fullByte[i] + "\r\n";
        }
        return str;
    }
}
