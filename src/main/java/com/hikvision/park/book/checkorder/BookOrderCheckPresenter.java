/*
 * Adds a detail fetch to the order-state polling presenter; after payment it loads the booking
 * order and hands it to showOrder.
 */
package com.hikvision.park.book.checkorder;

import com.hikvision.park.common.order.OrderPollPresenter;

public class BookOrderCheckPresenter extends OrderPollPresenter<BookOrderCheckView>
        implements BookOrderCheckPresenterContract {
    public void loadOrder(String orderNo) {
        // 查询使用父类中保存的订单号，而非参数
        request(api.fetchBookOrderByCode(this.orderNo), bookOrderInfo -> getView().showOrder(bookOrderInfo));
    }
}
