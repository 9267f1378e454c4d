package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

/**
 * 重新发送发票页面
 */
interface NingGuoSendInvoiceAgainView {

    /**
     * 手机号码不能为空
     */
    void showPhoneEmpty();

    /**
     * 手机号码格式不正确
     */
    void showPhoneInvalid();

    /**
     * 发票已重新发送
     */
    void onSendSuccess();
}
