/*
 * Checks whether a string is made only of common CJK ideographs.
 */
package com.hikvision.common.util;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否全部由汉字组成，空串或 null 返回 false
     */
    public static boolean isChineseString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The class covers U+4E00 to U+9FA5, so any letter, digit, space or punctuation mark makes
        // the result false.
        return str.matches("[\\u4e00-\\u9fa5]+");
    }
}
