/*
 * Encodes a header string and a payload string as a script of numbered values. The constructor
 * stores the payload's UTF-8 bytes plus an XOR check byte. It then builds a four-word header from
 * the header text's checksum and the stored length, and a four-word header from the payload byte
 * count and its checksum. Finally it splits the stored bytes into blocks of at most four.
 * buildCommands writes a preamble, repeated headers and repeated blocks into one script, one value
 * per line. It reads the static fields the constructor fills, so an instance must be constructed
 * first, and each new instance replaces the previous one's data.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.encode;

import java.io.UnsupportedEncodingException;

/**
 * 将数据按索引、长度和校验值编码为分块命令序列
 */
public final class ChunkEncoder {

    private static short[] payload;
    /**
     * Holds the payload's UTF-8 bytes followed by one check byte from Checksum.xorSum, so its
     * length is one more than the payload byte count.
     */
    private static byte[] content;


    /**
     * This is always 0, so ORing it into the header words leaves them unchanged.
     */
    private static int index_fo = 0;
    /**
     * With a size of 9, index_bit_high is 256 and index_bit_low is 128. Block data words therefore
     * fall in 256..511, block checksum and line-number words in 128..255, and header words stay
     * below 128.
     */
    private static int index_size = 9;
    private static int index_bit_high = (1 << (index_size - 1));
    private static int index_bit_low = (1 << (index_size - 2));


    private static short[] firstHeader;   // 第一个字符串的校验值与数据块长度
    private static short[] secondHeader;  // 第二个字符串的长度和校验值


    public ChunkEncoder(String headerText, String payloadText) {
        int header_uuid_size = storePayload(payloadText);
        firstHeader = encodeHeader(headerText, header_uuid_size);

        // This is the payload byte count without the check byte, cast to a byte for Checksum.sum.
        int length = content.length - 1;
        int sum = Checksum.sum(new byte[]{(byte) length}, 1);

        // Splits the count and its checksum into nibbles tagged 0x40, 0x50, 0x60 and 0x70. For
        // example, a 9-byte payload gives 64 and 89 as the first two words.
        secondHeader = new short[]{(short) (index_fo | 64 | ((length >> 4) & 0xf)), (short) (index_fo | 0x50 | (length & 0xf)), (short) (index_fo | 96 | ((sum >> 4) & 0xf)), (short) (index_fo | 112 | (sum & 0xf))};
        payload = encodeWords(content);
    }


    private static int storePayload(String c) {
        // This buffer is replaced below once UTF-8 encoding succeeds. On
        // UnsupportedEncodingException, the zero-filled buffer sized by char count stays in
        // content and the method returns 0.
        content = new byte[(c.length() + 1)];
        try {
            byte[] bytes = c.getBytes("UTF8");
            content = new byte[(bytes.length + 1)];
            System.arraycopy(bytes, 0, content, 0, bytes.length);
            content[bytes.length] = Checksum.xorSum(bytes, bytes.length);
            return content.length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String buildCommands(String first, String second) {
        int count = 0;
        int[] array = new int[2000];

        short[] firstHeader = ChunkEncoder.firstHeader;
        short[] secondHeader = ChunkEncoder.secondHeader;
        short[] payload = ChunkEncoder.payload;
        byte[] data = new byte[]{(byte) 1, (byte) 2, (byte) 3, (byte) 4};

        // The preamble is 30 repetitions of 1,2,3,4, or 120 values. After it come 28 first-header
        // and 12 second-header values, which leaves 1840 of the 2000 slots, so each of the three
        // payload passes can hold up to 613 words.
        for (int i = 0; i < 30; i++) {
            for (int i1 = 0; i1 < 4; i1++) {
                array[count] = data[i1];
                count++;
            }
        }
        for (int i = 0; i < 7; i++) {
            for (int i1 = 0; i1 < firstHeader.length; i1++) {
                array[count] = firstHeader[i1];
                count++;
            }
        }
        for (int i = 0; i < 3; i++) {
            for (int i1 = 0; i1 < secondHeader.length; i1++) {
                array[count] = secondHeader[i1];
                count++;
            }
        }
        for (int i = 0; i < 3; i++) {
            for (int i1 = 0; i1 < payload.length; i1++) {
                array[count] = payload[i1];
                count++;
            }
        }
        // Every collected value becomes its own line to the fixed target ffffffff:8001, after a
        // timing header line.
        String script = "";
        script += "T1=5,T2=5,T3=5,LocalPort=27101,Count=3\r\n";
        for (int i1 = 0; i1 < count; i1++) {
            script += "ffffffff:8001,a," + array[i1] + "\r\n";
        }
        return script;
    }


    private static short[] encodeBlock(byte lineNo, byte[] payload, int pos, int size) {
        byte[] payloadTmp = new byte[(1 + size)];
        short[] wordsTmp = new short[(size + 2)];
        payloadTmp[0] = lineNo;
        System.arraycopy(payload, pos, payloadTmp, 1, size);
        // The first word is the low 7 bits of Checksum.sum over the line number and the block
        // bytes, tagged with 128. The second word is the line number, tagged the same way.
        wordsTmp[0] = (short) ((((short) (Checksum.sum(payloadTmp, payloadTmp.length) & 0x7f)) | index_bit_low));
        wordsTmp[1] = (short) ((((short) (lineNo & 0x7f)) | index_bit_low));

        for (int i = 0; i < size; i++) {
            // Reads from lineNo*4, which equals pos for every call encodeWords makes. For example,
            // the byte 0x41 becomes 0x141 (321).
            wordsTmp[i + 2] = (short) ((((short) (payload[(lineNo * 4) + i] & 0xff)) | index_bit_high));
        }
        return wordsTmp;
    }

    private static short[] encodeHeader(String text, int length) {
        byte[] header = new byte[text.getBytes().length];

        byte checkSum = 0;
        try {
            System.arraycopy(text.getBytes("UTF8"), 0, header, 0, text.getBytes().length);
            checkSum = Checksum.sum(header, header.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Short lengths get 128 added so the high nibble is never 0. A length of 9 becomes 137,
        // which gives the words 8 and 25 instead of 0 and 25.
        if (length < (1 << 4)) {
            length = length + (1 << 7);
        }
        return new short[]{(short) (index_fo | ((length >> 4) & 0xf)), (short) (index_fo | 0x10 | (length & 0xf)), (short) (index_fo | 0x20 | ((checkSum >> 4) & 0xf)), (short) (index_fo | 0x30 | (checkSum & 0xf))};
    }




    private static short[] encodeWords(byte[] payload) {
        // For example, 10 bytes give 2 full lines of 6 words each plus a 2-byte tail of 4 words,
        // 16 words in all.
        int fullLines = (int) (payload.length / 4);         // 一个line最多4个byte，payload较长时需要分多个line
        short[] wordsEncoded = new short[((fullLines * 6) + (payload.length % 4 == 0 ? 0 : (payload.length % 4) + 2))];
        int pos = 0;
        for (int lineNo = 0; lineNo < fullLines; lineNo++) {
            // 每次编码得到长度为6的short数组，依次放进wordsEncoded中
            short[] words = encodeBlock((byte) lineNo, payload, pos, 4);
            System.arraycopy(words, 0, wordsEncoded, lineNo * 6, words.length);
            // pos ends at 4*fullLines, so the tail block below runs only when the length is not a
            // multiple of 4.
            pos = (4 * lineNo) + 4;
        }
        if (!(pos == payload.length)) {
            short[] words = encodeBlock((byte) fullLines, payload, pos, payload.length % 4);
            System.arraycopy(words, 0, wordsEncoded, fullLines * 6, words.length);
        }
        return wordsEncoded;
    }
}
