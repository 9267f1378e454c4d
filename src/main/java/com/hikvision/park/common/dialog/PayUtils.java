/*
 * Logs a bill id reported through onBillCreated, tagged with the callback's simple class name, for
 * callbacks that need nothing more.
 */
package com.hikvision.park.common.dialog;

import com.hikvision.common.logging.PLog;

public final class PayUtils {
    /**
     * 下单后PayManager以onBillCreated报告账单id；用不到它的回调交到这里，记入日志。
     * 支付结果仍经onPayMessage和onOrderCreated到达回调。
     */
    public static void logBillCreated(final PayManager.PayCallback callback, int billId) {
        PLog.d(callback.getClass().getSimpleName() + ": order created, bill " + billId);
    }
}
