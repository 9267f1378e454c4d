/*
 * Routes page, event and purchase tracking calls to debug log lines through PLog. Each call does
 * nothing beyond writing that line.
 */
package com.hikvision.park.common.analytics;

import android.content.Context;

import com.hikvision.common.logging.PLog;

/**
 * 统计：页面、事件和支付事件，记录到日志
 */
public class Analytics {

    public static void onPageStart(Context context, String pageName) {
        PLog.d("page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        PLog.d("page end: " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        PLog.d("event: " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        PLog.d("event: " + eventId + " " + label);
    }

    /**
     * @param amount 金额（分）
     */
    public static void onPurchaseEvent(Context context, String eventId, String category, String name, int payType,
                                       Integer amount, String currency, boolean success) {
        // Example: payType 1 with amount 1500 logs payType=1 amount=1500 success=true. A null
        // amount prints as null.
        PLog.d("purchase: " + eventId + " " + category + " " + name + " payType=" + payType + " amount=" + amount
                + " success=" + success);
    }
}
