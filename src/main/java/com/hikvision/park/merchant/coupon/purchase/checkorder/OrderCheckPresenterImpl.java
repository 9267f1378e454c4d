/*
 * Reuses the shared order-polling presenter unchanged, typed to report its results to the
 * order-check view.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import com.hikvision.park.common.order.OrderPollPresenter;

public class OrderCheckPresenterImpl extends OrderPollPresenter<OrderCheckView> implements OrderCheckPresenter {
}
