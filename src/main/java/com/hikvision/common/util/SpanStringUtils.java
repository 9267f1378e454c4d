/*
 * Colours a character range of a string with a ForegroundColorSpan.
 */
package com.hikvision.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字着色工具类
 */
public class SpanStringUtils {

    /**
     * 将text中[start, end)区间的文字设置为color
     */
    public static SpannableString getColorSpanStr(String text, int color, int start, int end) {
        SpannableString ss = new SpannableString(text);
        setColorSpan(ss, color, start, end);
        return ss;
    }

    public static void setColorSpan(SpannableString ss, int color, int start, int end) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the range is not
        // coloured; start and end must lie within the text with start <= end, or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
