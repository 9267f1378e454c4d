package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import com.cloud.api.bean.NingGuoInvoiceDetailInfo;

/**
 * 发票详情页面
 */
public interface InvoiceDetailView {

    /**
     * 展示发票详情
     */
    void showInvoiceDetail(NingGuoInvoiceDetailInfo invoiceDetailInfo);
}
