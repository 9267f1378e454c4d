/*
 * Fetches a booking order, its cancel preview and the cancel itself through the inherited request
 * helper, and pushes each result to BookDetailCommonView.
 */
package com.hikvision.park.book.checkorder;

import com.hikvision.park.common.base.BasePresenter;

/**
 * @description 预订详情的公共Presenter
 */
public class BookDetailPresenter extends BasePresenter<BookDetailCommonView>
        implements BookDetailContract {

    public void loadOrder(String orderNo) {
        request(api.fetchBookOrderByCode(orderNo), info -> getView().showOrder(info));
    }

    public void cancelOrder(String orderNo, String cancelTime) {
        request(api.cancelBookOrder(orderNo, cancelTime), v -> {
            getView().showCancelSuccess();
            // Reloads after a cancel so the view receives the new state through showOrder, which
            // ends the countdown unless the state is still 1.
            loadOrder(orderNo);
        });
    }

    public void loadCancelPreview(String orderNo) {
        request(api.previewBookOrderCancel(orderNo), cancelPreview -> {
            // Only the value 1 opens the confirm dialog; any other value shows the cannot-cancel
            // toast.
            if (cancelPreview.getIsCancelable() == 1) {
                getView().showCancelPreview(cancelPreview);
            } else {
                getView().showCannotCancel();
            }
        });
    }
}
