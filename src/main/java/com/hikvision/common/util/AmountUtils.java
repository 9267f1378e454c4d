/*
 * Formats an amount given in fen as yuan text.
 */
package com.hikvision.common.util;

import java.math.BigDecimal;

/**
 * 金额工具类
 */
public class AmountUtils {

    /**
     * 分转元，保留两位小数，如1999转为"19.99"
     *
     * @param amount 金额（分）
     */
    public static String fen2yuan(long amount) {
        // The long becomes the unscaled value with scale 2, so -150 gives "-1.50" and 5 gives
        // "0.05", with no float rounding.
        return BigDecimal.valueOf(amount, 2).toPlainString();
    }
}
