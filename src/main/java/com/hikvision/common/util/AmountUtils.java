package com.hikvision.common.util;

import java.math.BigDecimal;

/**
 * 金额工具类
 */
public class AmountUtils {

    /**
     * 分转元，保留两位小数，如 1250 转为 "12.50"
     *
     * @param fen 金额（分）
     * @return 金额（元）
     */
    public static String fen2yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
