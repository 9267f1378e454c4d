/*
 * Formats a byte count as text in B, K, M or G.
 */
package com.hikvision.common.util;

import java.util.Locale;

/**
 * 数据大小转换为显示文字
 */
public class SizeConverter {

    /**
     * 字节数转为B、K、M、G表示，保留一位小数，如 21493760 为 "20.5M"
     */
    public static String formatDataSize(long size) {
        // Anything below 1024, negative counts included, is shown in whole bytes.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value drops below 1024 or G is reached; e.g. 1536 gives 1.5
        // and "1.5K", and sizes past 1024G stay in G.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
