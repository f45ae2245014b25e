/*
 * Builds an order code from the current time in milliseconds, followed by five random characters
 * with at least two digits.
 */
package com.zentaria.mateapp.util;

public class OrderCodeUtil {
    public final static String TAG = "OrderCodeUtil";

    public static String generateOrderCode() {
        String dateStr = String.valueOf(System.currentTimeMillis());
        // 34 characters in all: ten digits and 24 lowercase letters.
        String range = "1234567890abcdefghijkmnpqrstuvwxyz"; // l, o 是被排除的
        int rangeSize = range.length();
        boolean boolExit = true;
        String randomStr = "";
        int numCount = 0;
        // 生成5位随机串，至少包含2个数字
        while (boolExit) {
            int i;
            String tmp = "";
            numCount = 0;
            for(i = 0; i < 5; i++ ) {
                // Math.random stays below 1, so the index stays within 0..33.
                int randomnum = (int)Math.floor(Math.random() * rangeSize);
                char tmpChar = range.charAt(randomnum);
                if( '0' <= tmpChar && tmpChar <= '9') {
                    numCount++;
                }
                tmp += "" + range.charAt(randomnum);
            }

            // A draw with fewer than two digits is thrown away whole and redrawn. For example,
            // "a7kzq" has one digit and is rejected, while "3b9mx" is kept.
            if(numCount < 2) {
                boolExit = true;
            }else {
                boolExit = false;
                randomStr = tmp;
            }
        }
        return dateStr + randomStr;
    }


}
