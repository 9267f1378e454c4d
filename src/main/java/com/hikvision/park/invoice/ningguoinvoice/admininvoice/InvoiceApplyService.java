package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

/**
 * 申请开票
 */
public interface InvoiceApplyService {

    /**
     * @param invoiceTitleType   发票抬头类型(1:企业，2：个人)
     * @param totalInvoiceAmount 开票金额（分）
     * @param invoiceId          重开发票时原发票编号，新开票为0
     */
    void applyInvoice(int invoiceTitleType, int totalInvoiceAmount, String invoiceTitle, String taxpayerId,
                      String billNo, String busiType, String phone, String taxpayerAddr, String taxpayerAccount,
                      String remark, long invoiceId, long invoiceSubjectId, String busiTypeText);
}
