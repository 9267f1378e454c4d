/*
 * Static helpers that map a numeric plate type (0 to 5) to a text color, background drawable and
 * display name, and that format and highlight plate numbers. formatPlateNumberWithType strips
 * spaces, then inserts a space after a WJ prefix or a "·" after the region part, using isWjPlate,
 * endsWithJing, endsWithEmergency and startsWithTwoUpperLetters to choose where to split.
 * highlightPlate formats unformatted input first, then colors parts red, checking the same tests
 * in a different order (jing comes before two-upper-letters, emergency after). Type 0 has a name
 * and a text color but no background drawable.
 */
package com.hikvision.park.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;

import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.park.jiangmen.R;

/**
 * 车牌号工具类
 * 颜色处理规则
 * 蓝、黑-白字
 * 黄-黑字
 * 白-黑字
 * 新能源-黑字
 */
public class PlateNumUtils {

    /**
     * 根据车牌类型获取车牌的字体颜色
     * 比如：如果传的车牌类型是蓝牌，则返回白色字体的颜色，其他情况以此类推
     * 未知类型返回 0
     */
    public static int getPlateTextColor(Resources res, Integer plateType) {
        int txtColor = 0;
        // plateType is unboxed, so it must not be null; types 0, 1 and 3 give white, types 2, 4
        // and 5 give black, and anything else gives 0.
        if (plateType == 1 || plateType == 3 || plateType == 0) {
            txtColor = res.getColor(android.R.color.white);
        } else if (plateType == 2 || plateType == 4 || plateType == 5) {
            txtColor = res.getColor(android.R.color.black);
        }
        return txtColor;
    }

    /**
     * 根据type 获取车牌背景
     */
    public static int getPlateBackground(Integer type) {
        int backgroundRes;
        // The switch unboxes type; 0 and unknown codes return 0, meaning no drawable.
        switch (type) {
            case 1:
                backgroundRes = R.drawable.plate_bg_blue;
                break;
            case 3:
                backgroundRes = R.drawable.plate_bg_black;
                break;
            case 2:
                backgroundRes = R.drawable.plate_bg_yellow;
                break;
            case 4:
                backgroundRes = R.drawable.plate_bg_white;
                break;
            case 5:
                backgroundRes = R.drawable.plate_bg_new_energy;
                break;
            default:
                backgroundRes = 0;
                break;
        }

        return backgroundRes;
    }

    /**
     * 获取车牌类型名称
     */
    public static String getPlateTypeName(Context context, int type) {
        // -1 gives "", while codes outside 0 to 5 fall through every branch and return null.
        if(type == -1){
            return "";
        }
        Resources resources = context.getResources();
        String name = null;
        if (type == 1) {
            name = resources.getString(R.string.blue_plate);
        } else if (type == 2) {
            name = resources.getString(R.string.yellow_plate);
        } else if (type == 3) {
            name = resources.getString(R.string.black_plate);
        } else if (type == 4) {
            name = resources.getString(R.string.white_plate);
        } else if (type == 5) {
            name = resources.getString(R.string.new_energy);
        } else if (type == 0) {
            name = resources.getString(R.string.other);
        }
        return name;
    }

    /**
     * 车牌号格式化，如为 WJ 车牌，中间加空格，如：WJ 黑A12345
     * 其他车牌加·，例如粤A·HF578
     */
    public static String formatPlateNumber(Resources resources, String plateNo) {
        // -1 is not 4, so the white-plate branch is never taken from here.
        return formatPlateNumberWithType(resources, plateNo, -1);
    }

    /**
     * 车牌号格式化（带车牌类型）
     *
     * @param resources
     * @param plateNo   车牌号
     * @param plateType 车牌类型（白牌且首字为汉字时在第1位后加·）
     * @return
     */
    public static String formatPlateNumberWithType(Resources resources, String plateNo, int plateType) {
        if (TextUtils.isEmpty(plateNo)) {
            return "";
        }
        // Any text that already contains "·" is returned unchanged, spaces included.
        if (plateNo.contains("·")) {
            // 已经格式化过的车牌号直接返回
            return plateNo;
        }
        // Spaces are removed before the tests; for example "WJ 黑A12345" becomes "WJ黑A12345".
        StringBuilder plateNumber = new StringBuilder(plateNo.replaceAll(" ", ""));
        // WJ 车牌加空格，其他车牌添加 ·
        if (isWjPlate(plateNumber.toString())) {
            // The space goes after index 3, so "WJ黑A12345" becomes "WJ黑 A12345".
            int wjLength = 3;
            if (plateNumber.length() > wjLength) {
                plateNumber.insert(wjLength, " ");
            }
        } else if (endsWithJing(resources, plateNumber.toString())
                || endsWithEmergency(resources, plateNumber.toString())) {
            // A plate ending in the jing or emergency label gets "·" after its first character;
            // the string is non-empty here, so insert(1) is in range.
            int letterLength = 1;
            plateNumber.insert(letterLength, "·");
        } else if (startsWithTwoUpperLetters(plateNumber.toString())) {
            // Reached for plates that are not WJ plates, for example "WJ12345" (third character
            // not Chinese), which becomes "WJ·12345".
            int upperLetterLength = 2;
            if (plateNumber.length() > upperLetterLength) {
                plateNumber.insert(upperLetterLength, "·");
            }
        } else if (plateType == 4 && StringUtils.isChineseString(String.valueOf(plateNumber.toString().charAt(0)))) {
            // A white plate (type 4) that starts with a Chinese character splits after that single
            // character.
            int upperLetterLength = 1;
            if (plateNumber.length() > upperLetterLength) {
                plateNumber.insert(upperLetterLength, "·");
            }
        } else {
            // The default splits after two characters, so "粤AHF578" becomes "粤A·HF578"; a string
            // of two characters or fewer is left alone.
            int upperLetterLength = 2;
            if (plateNumber.length() > upperLetterLength) {
                plateNumber.insert(upperLetterLength, "·");
            }
        }
        return plateNumber.toString();
    }

    /** 设置高亮的红色 */
    private static void setRedHighlight(Resources resources, SpannableString ss, int start, int end) {
        int color = resources.getColor(R.color.plate_num_red_highlight);
        SpanStringUtils.setColorSpan(ss, color, start, end);
    }

    /** 是否为大写字母 */
    private static boolean isUpperLetter(char c) {
        return c >= 'A' && c <= 'Z';
    }

    /** 是否为 WJ 车牌号 */
    public static boolean isWjPlate(String plateNo) {
        // Needs more than two characters, a "WJ" prefix and a Chinese third character, so "WJ12"
        // is false.
        int plateNoLength = 2;
        return plateNo.length() > plateNoLength && plateNo.startsWith("WJ")
                && StringUtils.isChineseString(String.valueOf(plateNo.charAt(plateNoLength)));
    }

    /**
     * 车牌号加高亮
     *
     * @param resources
     * @param plateNo   纯车牌或已分割车牌
     */
    public static SpannableString highlightPlate(Resources resources, String plateNo) {
        // Formatted input skips formatting, so a WJ plate may arrive either with or without its
        // space at index 3.
        if (!plateNo.contains("·")) { // 并未格式化车牌先格式化
            plateNo = formatPlateNumber(resources, plateNo);
        }
        SpannableString ss = new SpannableString(plateNo);
        int end;
        // Characters 0 to 3 are "WJ" plus the Chinese character, because the space is inserted
        // after them.
        if (PlateNumUtils.isWjPlate(plateNo)) { // WJ 车牌
            setRedHighlight(resources, ss, 0, 3);
            // A trailing uppercase letter on a WJ plate is also colored red.
            if (isUpperLetter(plateNo.charAt(plateNo.length() - 1))) { // 尾字符是大写字母
                end = plateNo.length() - 1;
                setRedHighlight(resources, ss, end, plateNo.length());
            }
        } else if (PlateNumUtils.endsWithJing(resources, plateNo)) { // 以警结尾
            end = plateNo.length() - 1;
            setRedHighlight(resources, ss, end, plateNo.length());
        } else if (PlateNumUtils.startsWithTwoUpperLetters(plateNo)) {
            // Only the two leading letters are red; a plate ending in the emergency label but
            // starting with two uppercase letters takes this branch instead.
            end = 2;
            setRedHighlight(resources, ss, 0, end);
        } else if (PlateNumUtils.endsWithEmergency(resources, plateNo)) {
            // After formatting, index 1 holds "·", so index 2 is the first character after it; the
            // last two characters are colored as well.
            setRedHighlight(resources, ss, 2, 3);
            end = plateNo.length() - 2;
            setRedHighlight(resources, ss, end, plateNo.length());
        }
        return ss;
    }

    public static boolean startsWithTwoUpperLetters(String plateNo) {
        int beginIndex = 0;
        int endIndex = 1;
        // Strings shorter than two characters return false before any charAt call.
        int upperLetterLen = 2;
        return plateNo.length() >= upperLetterLen && isUpperLetter(plateNo.charAt(beginIndex))
                && isUpperLetter(plateNo.charAt(endIndex));
    }

    public static boolean endsWithEmergency(Resources resources, String plateNo) {
        // Compares the suffix with a localized string resource, so the result follows the current
        // resources.
        return plateNo.endsWith(resources.getString(R.string.emergency));
    }

    public static boolean endsWithJing(Resources resources, String plateNo) {
        return plateNo.endsWith(resources.getString(R.string.jing));
    }

}
