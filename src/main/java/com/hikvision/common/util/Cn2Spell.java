/*
 * Gives the initial of the first character's pinyin, using pinyin4j.
 */
package com.hikvision.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音
 */
public class Cn2Spell {

    /**
     * 取字符串首字的拼音首字母（小写），非汉字原样返回首字符，空串返回空串
     */
    public static String getPinYinFirstLetter(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        char first = str.charAt(0);
        // pinyin4j returns null for a character that is not Chinese, which sends it to the
        // fallback below.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin == null || pinyin.length == 0) {
            return String.valueOf(first);
        }
        // For a character with several readings only the first listed reading is used, and its
        // first character is the initial.
        return pinyin[0].substring(0, 1);
    }
}
