/*
 * Polls the server for an order's state and reports the result to the view. startPolling sends one
 * request: state 2 schedules another request 3 seconds later on the presenter's Handler, states 1
 * and 3 go to onOrderPaid and onOrderProcessing, and other values are ignored. retryCount rises
 * with each request and is not reset in this class, so the limit counts every startPolling call
 * made on the presenter. Detaching removes pending polls.
 */
package com.hikvision.park.common.order;

import android.os.Handler;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BasePresenter;

public class OrderPollPresenter<T extends OrderStateView> extends BasePresenter<T> implements OrderPollable {
    protected String orderNo;
    protected int orderType;
    /**
     * Bound to the Looper of the thread that constructs the presenter, so each queued PollTask
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable pollTask = new PollTask();
    /**
     * Number of requests sent so far, including the first.
     */
    private int retryCount;

    @Override
    protected void onDetach() {
        super.onDetach();
        // Without this, a queued PollTask could fire after detach and call getView.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachView(T t) {
        super.attachView(t);
    }

    private void dispatchOrderState(OrderState orderState) {
        if (orderState.getOrderState() == 2) {
            schedulePoll(orderState);
        } else if (orderState.getOrderState() == 1) {
            getView().onOrderPaid(orderState);
        } else if (orderState.getOrderState() == 3) {
            getView().onOrderProcessing(orderState);
        }
    }

    // polls up to 3 times, 3 seconds apart
    private void schedulePoll(OrderState orderState) {
        // Example: the first call sets retryCount to 1; state 2 then triggers a second request (2)
        // and a third (3); if the third also returns 2, onOrderTimeout is called.
        if (retryCount < 3) {
            handler.postDelayed(pollTask, 3000L);
        } else {
            getView().onOrderTimeout(orderState);
        }
    }

    public void startPolling(String orderNo, int orderType) {
        this.orderType = orderType;
        retryCount++;
        this.orderNo = orderNo;
        request(api.fetchOrderState(orderNo, orderType), false, orderState -> dispatchOrderState(orderState));
    }

    private class PollTask implements Runnable {
        @Override
        public void run() {
            startPolling(orderNo, orderType);
        }
    }
}
