package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

/**
 * 发票详情
 */
public interface InvoiceDetailPresenter {

    /**
     * 加载发票详情
     */
    void loadInvoiceDetail(long invoiceId);
}
