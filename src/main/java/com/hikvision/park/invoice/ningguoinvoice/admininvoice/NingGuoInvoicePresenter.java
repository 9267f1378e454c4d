/*
 * Validates the invoice form and submits the invoice request, reporting each outcome back through
 * the view. checkInput stops at the first failed rule and calls one matching view method.
 * applyInvoice passes the form to the API and routes the reply either to onApplySuccess with the
 * invoice URL or, on error, to the result page.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.text.TextUtils;

import com.hikvision.park.common.base.BasePresenter;

public class NingGuoInvoicePresenter extends BasePresenter<NingGuoInvoiceView> implements InvoiceApplyService {
    @Override
    public void applyInvoice(int invoiceTitleType, int totalInvoiceAmount, String invoiceTitle, String taxpayerId, String billNo, String busiType, String phone, String taxpayerAddr, String taxpayerAccount, String remark, long invoiceId, long invoiceSubjectId, String busiTypeText) {
        request(api.requestInvoiceUrl(invoiceTitleType, totalInvoiceAmount, invoiceTitle, taxpayerId, billNo, busiType, phone, taxpayerAddr, taxpayerAccount, remark, invoiceId, invoiceSubjectId, busiTypeText),
                invoiceUrl -> {
                    getView().onApplySuccess(invoiceUrl.getInvoiceURL());
                }, error -> {
                    // 请求失败时也跳转结果页
                    getView().showResultPage();
                    handleError(error);
                });
    }

    /**
     * 详细校验输入内容的方法
     */
    public boolean checkInput(int invoiceTitleType, String invoiceHeaderStr,
                              String invoiceNumStr, String phoneStr) {
        if (TextUtils.isEmpty(invoiceHeaderStr)) {
            getView().showInvoiceTitleEmpty();
            return false;
        }

        // Only company titles (type 1) check for a missing number; an empty personal number fails
        // the 18-character rule below instead.
        if (invoiceTitleType == 1 && TextUtils.isEmpty(invoiceNumStr)) {
            getView().showInvoiceNumMissing();
            return false;
        }

        if (invoiceTitleType == 1 && invoiceNumStr.length() < 6) {
            getView().showInvoiceNumEmpty();
            return false;
        }

        // The fragment caps personal numbers at 18 characters, so only exactly 18 pass here.
        if (invoiceTitleType == 2 && invoiceNumStr.length() < 18) {
            getView().showIdCardInvalid();
            return false;
        }

        if (TextUtils.isEmpty(phoneStr)) {
            getView().showPhoneEmpty();
            return false;
        }

        // Only length is checked: 10 characters fail, 11 or more pass.
        if (phoneStr.length() < 11) {
            getView().showPhoneInvalid();
            return false;
        }
        return true;
    }
}
