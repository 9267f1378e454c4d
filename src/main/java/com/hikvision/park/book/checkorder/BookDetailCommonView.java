/*
 * Callbacks BookDetailPresenter makes to the detail page: the loaded order, a preview for a
 * cancelable order, a refusal, and cancel success.
 */
package com.hikvision.park.book.checkorder;

import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;

interface BookDetailCommonView {

    void showOrder(BookOrderInfo orderInfo);

    void showCancelPreview(BookOrderCancelPreviewInfo cancelOrder);

    void showCannotCancel();

    void showCancelSuccess();


}
