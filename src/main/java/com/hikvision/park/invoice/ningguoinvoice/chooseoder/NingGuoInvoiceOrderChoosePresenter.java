/*
 * Holds the loaded orders and the checked subset as lists that the view reads directly. loadOrders
 * fetches PAGE_SIZE orders after a given id: an id of 0 restarts the list and clears the checks,
 * and any other id appends. loadNextPage continues from the last loaded order's bill id while the
 * last response reported another page. toggleOrder and confirmChosenOrders work on the checked
 * list and the total summed from it.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载可开票订单，记录勾选的订单并合计金额
 */
public class NingGuoInvoiceOrderChoosePresenter extends BasePresenter<NingGuoInvoiceOrderChooseView> {

    private static final Integer PAGE_SIZE = 20;

    /**
     * This same instance is handed to showOrders, so it is changed in place and never replaced,
     * which lets the adapter see each change.
     */
    private final List<NingGuoInvoiceOrder> orders = new ArrayList<>();
    private final List<NingGuoInvoiceOrder> chosenOrders = new ArrayList<>();
    /**
     * Holds the last response's flag; 1 means another page exists.
     */
    private Integer hasNextPage = 0;

    /**
     * @param lastId 上一页最后一个订单的id，0为第一页；第一页重新加载时清空勾选
     */
    public void loadOrders(long lastId) {
        request(api.fetchInvoiceOrders(lastId, PAGE_SIZE), pageResult -> {
            hasNextPage = pageResult.getHasNextPage();
            // A null page list is treated as empty.
            List<NingGuoInvoiceOrder> list = pageResult.getList() == null ? new ArrayList<>() : pageResult.getList();
            if (lastId == 0) {
                chosenOrders.clear();
                getView().showChosenAmount(0);
                // A new adapter is needed only if nothing was listed before. Example: a first load
                // of 5 orders finds the list empty and calls showOrders. A reload after invoicing
                // that returns 3 orders finds it non-empty, replaces the contents and only
                // notifies.
                boolean shown = !orders.isEmpty();
                orders.clear();
                orders.addAll(list);
                if (!shown) {
                    getView().showOrders(orders);
                    return;
                }
            } else {
                // Later pages are appended to the same list and keep the existing checks.
                orders.addAll(list);
            }
            getView().notifyDataChanged();
        });
    }

    public void loadNextPage() {
        if (hasNextPage == 1) {
            // The last order's bill id is the cursor for the next page.
            loadOrders(orders.get(orders.size() - 1).getBillId());
        } else {
            getView().showNoMore();
        }
    }

    public boolean isChosen(NingGuoInvoiceOrder order) {
        // Membership is tested with the order's equals method.
        return chosenOrders.contains(order);
    }

    /**
     * 勾选或取消勾选一个订单
     */
    public void toggleOrder(int position) {
        NingGuoInvoiceOrder order = orders.get(position);
        // remove returns false when the order was not checked, so one call either unchecks it or
        // checks it. Example: tapping the same row twice leaves it unchecked.
        if (!chosenOrders.remove(order)) {
            chosenOrders.add(order);
        }
        getView().notifyDataChanged();
        getView().showChosenAmount(getChosenAmount());
    }

    public void confirmChosenOrders() {
        if (chosenOrders.isEmpty()) {
            getView().showNoOrderChosen();
        } else {
            // Passes the live checked list together with its total in fen.
            getView().openInvoiceView(chosenOrders, getChosenAmount());
        }
    }

    private int getChosenAmount() {
        int amount = 0;
        for (NingGuoInvoiceOrder order : chosenOrders) {
            // The total is summed as an int in fen. For example, 500 + 1250 gives 1750.
            amount += order.getInvoiceAmount();
        }
        return amount;
    }
}
