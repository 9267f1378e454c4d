/*
 * Turns a distance in metres into display text using the metre or kilometre format strings from
 * resources.
 */
package com.hikvision.common.util;

import android.content.res.Resources;

import com.hikvision.common.R;

import java.util.Locale;

/**
 * 距离转换为显示文字
 */
public class DistanceConverter {

    /**
     * 米数转为显示文字：不足1000米显示米，否则显示公里并保留一位小数，如 1250 为 "1.3km"；
     * 距离未知时为空串
     */
    public static String m2km(Resources resources, Integer metres) {
        if (metres == null) {
            return "";
        }
        // 999 stays in metres; 1000 and above go to kilometres, so 1000 gives "1.0" in the
        // kilometre format.
        if (metres < 1000) {
            return resources.getString(R.string.distance_metre_format, metres);
        }
        // Locale.US fixes the decimal point on every device; "%.1f" rounds half up, so 1250
        // becomes 1.25 and then "1.3".
        return resources.getString(R.string.distance_kilometre_format,
                String.format(Locale.US, "%.1f", metres / 1000f));
    }
}
