/*
 * Tests whether a non-empty string consists wholly of CJK unified ideographs.
 */
package com.zentaria.mateapp.iot.uitls;

public class ChineseUtils {

    static String reg = "[\\u4e00-\\u9fa5]+";

    /**
     * 判断是否全为中文
     */
    public static boolean isChinese(String str) {

        return str.matches(reg);

    }
}
