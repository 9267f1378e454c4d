/*
 * Loads invoice records page by page, using the invoice id of the last loaded record as the
 * cursor. Pages collect in one list that this presenter owns. The first page replaces the list and
 * hands it to the view. Later pages append to that same list and only ask the view to redraw, so
 * the view must keep the list it got from showRecords.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import com.cloud.api.bean.NingGuoInvoiceRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载开票记录
 */
public class NingGuoInvoiceRecordListPresenter extends BasePresenter<NingGuoInvoiceRecordListView> {

    private static final Integer PAGE_SIZE = 20;

    private final List<NingGuoInvoiceRecordInfo> records = new ArrayList<>();
    /**
     * Copied from each page result; only the value 1 lets loadNextPage request another page.
     */
    private Integer hasNextPage = 0;

    /**
     * @param lastId 上一页最后一条记录的发票id，0为第一页
     */
    public void loadRecords(long lastId) {
        request(api.fetchInvoiceRecords(lastId, PAGE_SIZE), pageResult -> {
            hasNextPage = pageResult.getHasNextPage();
            List<NingGuoInvoiceRecordInfo> list = pageResult.getList() == null ? new ArrayList<>() : pageResult.getList();
            if (lastId == 0) {
                records.clear();
                records.addAll(list);
                getView().showRecords(records);
            } else {
                records.addAll(list);
                getView().notifyDataChanged();
            }
        });
    }

    public void loadNextPage() {
        if (hasNextPage == 1) {
            loadRecords(records.get(records.size() - 1).getInvoiceId());
        } else {
            getView().showNoMore();
        }
    }
}
