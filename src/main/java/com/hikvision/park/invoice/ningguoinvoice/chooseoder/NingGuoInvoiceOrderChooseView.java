/*
 * Contract between the order-choosing presenter and its activity; every amount passed through it
 * is in fen.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import com.cloud.api.bean.NingGuoInvoiceOrder;

import java.util.List;

/**
 * 选择开票订单页面
 */
interface NingGuoInvoiceOrderChooseView {

    /**
     * 展示第一页订单，之后的翻页与勾选都在同一列表上变动
     */
    void showOrders(List<NingGuoInvoiceOrder> orders);

    /**
     * Redraws the list after the presenter changes the orders or checks in place.
     */
    void notifyDataChanged();

    /**
     * Called when no further page remains.
     */
    void showNoMore();

    /**
     * 已选订单的合计金额（分）
     */
    void showChosenAmount(int amount);

    /**
     * 未选择订单
     */
    void showNoOrderChosen();

    /**
     * 用所选订单开票
     */
    void openInvoiceView(List<NingGuoInvoiceOrder> chosenOrders, int amount);
}
