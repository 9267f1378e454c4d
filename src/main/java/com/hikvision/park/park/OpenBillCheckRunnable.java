/*
 * Deferred task posted by BillPurchaseCallback.onOrderCreated that opens the order check page for
 * the callback's record and the new order number.
 */
package com.hikvision.park.park;

class OpenBillCheckRunnable implements Runnable {

    final BillPurchaseCallback callback;

    final String orderNo;

    OpenBillCheckRunnable(BillPurchaseCallback callback, String orderNo) {
        this.callback = callback;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        callback.fragment.startBillOrderCheck(callback.info, orderNo);
    }
}
