/*
 * Converts between byte arrays and hex strings: toHex emits two uppercase digits per byte, and
 * fromHex reads two digits per byte in either case.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.io.IOException;

public final class HexUtil {
	public static String toHex(byte[] b) {
		String sTemp = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, so (byte) 0xFF gives
			// "ff" rather than "ffffffff".
			String tmp = Integer.toHexString(b[i] & 0xFF);
			if (tmp.length() == 1) {
				sTemp += "0" + tmp;
			} else {
				sTemp += tmp;
			}
		}
		return sTemp.toUpperCase();
	}

	public static byte[] fromHex(String s) throws IOException {
		byte[] result = new byte[s.length() / 2];
		char[] chars = "0123456789abcdef0123456789ABCDEF".toCharArray();

		if (s.length() % 2 != 0) {
			throw new IOException("hexadecimal string with odd number of characters");
		} else {
			int k = 0;
			for (int i = 0; i < result.length; i++) {
				// The table lists lowercase digits and then uppercase ones, so masking the index
				// with 0xF maps both cases to one value: 'A' sits at 26, and 26 & 0xF is 10.
				int c = String.valueOf(chars).indexOf(s.charAt(k++));
				if (c == -1)
					throw new IOException("hexadecimal string contains non hex character");
				int j = (c & 0xF) << 4;
				// only the high nibble is validated
				c = String.valueOf(chars).indexOf(s.charAt(k++));
				j += c & 0xF;
				result[i] = (byte) j;
			}
			return result;
		}
	}
}
