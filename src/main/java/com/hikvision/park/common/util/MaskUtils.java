/*
 * Masks text by keeping a fixed number of leading and trailing characters and turning each middle
 * character into one asterisk.
 */
package com.hikvision.park.common.util;

/**
 * 隐私信息打码：只露出头尾，中间用*代替
 */
public class MaskUtils {

    private MaskUtils() {
    }

    /**
     * 手机号露出前3位和后4位，如 138****0001
     */
    public static String maskPhone(String phone) {
        return mask(phone, 3, 4);
    }

    /**
     * 身份证号露出前4位和后4位，如 4407**********1234
     */
    public static String maskIdCardNum(String idCardNum) {
        return mask(idCardNum, 4, 4);
    }

    /**
     * 太短（露出部分之外没有字符）时原样返回
     */
    private static String mask(String text, int head, int tail) {
        // An 11-character phone number keeps 3 + 4 characters and gets 4 asterisks; a 7-character
        // one has nothing left to hide and comes back unchanged.
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
