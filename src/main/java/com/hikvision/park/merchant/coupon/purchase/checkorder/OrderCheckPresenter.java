/*
 * Declares the order-check presenter contract, adding nothing to the shared order polling
 * operations.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import com.hikvision.park.common.order.OrderPollable;

interface OrderCheckPresenter extends OrderPollable {
}
