/*
 * Callbacks through which OrderPollPresenter reports how order polling ended: paid, processing, or
 * timed out.
 */
package com.hikvision.park.common.order;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BaseView;

public interface OrderStateView extends BaseView {

    /**
     * Called when the polled state is 1.
     */
    void onOrderPaid(OrderState orderState);

    /**
     * Called when the polled state is 3.
     */
    void onOrderProcessing(OrderState orderState);

    /**
     * Called when the state is still 2 after the third request.
     */
    void onOrderTimeout(OrderState orderState);
}
