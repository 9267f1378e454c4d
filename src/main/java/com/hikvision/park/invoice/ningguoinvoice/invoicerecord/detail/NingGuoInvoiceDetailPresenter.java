/*
 * Fetches one invoice's details through the base class's request helper and hands the result to
 * the attached view's showInvoiceDetail.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import com.hikvision.park.common.base.BasePresenter;

public class NingGuoInvoiceDetailPresenter extends BasePresenter<InvoiceDetailView>
        implements InvoiceDetailPresenter {

    @Override
    protected void attachView(InvoiceDetailView view) {
        super.attachView(view);
    }

    @Override
    public void loadInvoiceDetail(long invoiceId) {
        // The callback runs only when the fetch succeeds, and it reaches the fragment through
        // getView.
        request(api.fetchInvoiceDetail(invoiceId),
                invoiceInfo -> getView().showInvoiceDetail(invoiceInfo));
    }
}
