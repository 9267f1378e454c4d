/*
 * Checks the phone number before resending an invoice: empty input or input shorter than 11
 * characters stops with a view message, and only otherwise is the resend requested, with success
 * reported to the view.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

import android.text.TextUtils;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 校验手机号后将发票重新发送到该手机号
 */
public class NingGuoSendInvoiceAgainPresenter extends BasePresenter<NingGuoSendInvoiceAgainView> {

    public void sendInvoiceAgain(long invoiceId, String phone) {
        if (TextUtils.isEmpty(phone)) {
            getView().showPhoneEmpty();
            return;
        }
        if (phone.length() < 11) {
            getView().showPhoneInvalid();
            return;
        }
        request(api.resendInvoice(phone, invoiceId), result -> getView().onSendSuccess());
    }
}
