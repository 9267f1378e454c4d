/*
 * Receives PayManager's events for one batch bill payment. A pay message is logged as a failed
 * purchase and shown as a toast. A created order is logged as a successful purchase, and 200 ms
 * later the fragment opens the batch pay check for that order and cost.
 */
package com.hikvision.park.user.park.pay;

import android.os.Handler;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.dialog.PayUtils;

class BatchPayCallback implements PayManager.PayCallback {

    /**
     * The fragment supplies the activity for toasts and analytics and opens the check screen.
     */
    final ParkingPayListFragment fragment;

    final int cost, payType;

    BatchPayCallback(ParkingPayListFragment fragment, int cost, int payType) {
        this.fragment = fragment;
        this.cost = cost;
        this.payType = payType;
    }

    /**
     * Logs the batch purchase with this payment's pay type and cost, flagged with whether it
     * succeeded.
     */
    private void logPurchaseEvent(boolean success) {
        Analytics.onPurchaseEvent(fragment.getActivity(), "purchase_bill", "账单缴费", "账单批量缴费", payType, cost, null, success);
    }

    @Override
    public void onBillCreated(int billId) {
        PayUtils.logBillCreated(this, billId);
    }

    @Override
    public void onPayMessage(int resultCode, String resultMsg) {
        logPurchaseEvent(false);
        ToastUtils.showShortToast(fragment.getActivity(), resultMsg, false);
    }

    @Override
    public void onOrderCreated(final String orderNo) {
        logPurchaseEvent(true);
        // The check screen opens from a handler post 200 ms later, not directly inside the
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.startBatchPayCheck(orderNo, cost);
            }
        }, 200);
    }
}
