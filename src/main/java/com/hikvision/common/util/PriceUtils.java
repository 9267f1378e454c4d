package com.hikvision.common.util;

import java.util.Locale;

public class PriceUtils {
    /**
     * 单位为 元
     * @param amount 金额（分）
     * @return 保留两位小数的元金额
     */
    public static String getPriceString(float amount) {
        // amount is in fen. For example, 1999 becomes "19.99元"; the decimal separator follows the
        // default locale.
        return String.format(Locale.getDefault(), "%.2f元", amount/100);
    }
}
