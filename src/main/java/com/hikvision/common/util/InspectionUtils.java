/*
 * Checks plate numbers against one regular expression made of five alternatives.
 */
package com.hikvision.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验工具类
 */
public class InspectionUtils {

    /** 省份简称 */
    private static final String PROVINCE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]";

    /**
     * 车牌号（不含“·”和空格）：普通 7 位（尾位可为挂学警港澳），新能源 8 位，应急车牌，
     * WJ 车牌（WJ + 省份 + 5 位），以两个大写字母开头的 7 位车牌
     */
    private static final Pattern PLATE_PATTERN = Pattern.compile(
            PROVINCE + "[A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]"
                    + "|" + PROVINCE + "[A-Z][A-Z0-9]{6}"
                    + "|" + PROVINCE + "[A-Z][A-Z0-9]{4}应急"
                    + "|WJ" + PROVINCE + "[A-Z0-9]{5}"
                    + "|[A-Z]{2}[A-Z0-9]{5}");

    /**
     * 是否为车牌号
     */
    public static boolean isVehiclePlateNum(String plateNum) {
        if (TextUtils.isEmpty(plateNum)) {
            return false;
        }
        // matches() requires the whole string to fit one alternative, so "京A12345" and the
        // 8-character "京AD12345" pass, while lowercase letters or a trailing space fail; null or
        // empty returns false before any matching.
        return PLATE_PATTERN.matcher(plateNum).matches();
    }
}
