/*
 * Converts a count of seconds into hour and minute text, dropping leftover seconds.
 */
package com.hikvision.common.util;

import android.content.res.Resources;

import com.hikvision.common.R;

import java.util.Locale;

/**
 * 时长换算工具类
 */
public class TimeTransUtils {

    /**
     * 秒数转为“时:分”，如3660转为"01:01"，不足一分钟的部分舍去
     */
    public static String transSecondsToHourColonMin(int seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * 秒数转为“x小时x分钟”，为0的部分不显示，如5400转为"1小时30分钟"，7200转为"2小时"
     */
    public static String transSecondsToHm(Resources res, int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        String str = hours > 0 ? res.getString(R.string.hour_count_format, hours) : "";
        // The minute part is also added when hours are zero, so anything under 60 seconds, 0
        // included, gives the minute format with 0 instead of empty text; 3600 gives the hour text
        // alone.
        if (minutes > 0 || hours == 0) {
            str += res.getString(R.string.minute_count_format, minutes);
        }
        return str;
    }
}
