/*
 * Read-only Gson bean for one invoice request in the list; amount and state come both as ready
 * display text and, for the state, as a raw code.
 */
package com.cloud.api.bean;

/**
 * 发票记录
 */
public class NingGuoInvoiceRecordInfo extends BaseBean {
    private String applyTime; // 申请时间
    private String invoiceAmountText; // 开票金额（展示文本）
    private Long invoiceId; // 发票id
    /**
     * A null state is not 2, so check for null before unboxing or compare with equals.
     */
    private Integer invoiceState; // 发票状态，2 为已开票
    private String invoiceStateText; // 发票状态（展示文本）

    public String getApplyTime() {
        return applyTime;
    }

    public String getInvoiceAmountText() {
        return invoiceAmountText;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Integer getInvoiceState() {
        return invoiceState;
    }

    public String getInvoiceStateText() {
        return invoiceStateText;
    }
}
