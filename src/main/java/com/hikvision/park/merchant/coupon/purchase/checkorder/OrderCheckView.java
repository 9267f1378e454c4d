/*
 * Declares the order-check view as the shared order-state callbacks, with no extra methods.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import com.hikvision.park.common.order.OrderStateView;

interface OrderCheckView extends OrderStateView {
}
