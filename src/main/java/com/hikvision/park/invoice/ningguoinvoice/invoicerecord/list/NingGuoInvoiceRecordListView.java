/*
 * View contract for the invoice record list; the list given to showRecords keeps growing in place
 * as later pages arrive.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import com.cloud.api.bean.NingGuoInvoiceRecordInfo;

import java.util.List;

/**
 * 开票记录列表
 */
interface NingGuoInvoiceRecordListView {

    void showRecords(List<NingGuoInvoiceRecordInfo> records);

    void notifyDataChanged();

    void showNoMore();
}
