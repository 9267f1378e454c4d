/*
 * Extends the order-state callbacks with showOrder for the paid booking's details.
 */
package com.hikvision.park.book.checkorder;

import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.park.common.order.OrderStateView;

interface BookOrderCheckView extends OrderStateView {

    void showOrder(BookOrderInfo order);


}
