/*
 * Read-only Gson bean for one payment on a bill and its optional refund.
 */
package com.cloud.api.bean;

/**
 * 账单的一条支付记录，金额单位分
 */
public class BillPayRecordInfo extends BaseBean {
    /**
     * Money fields are Integer, so an absent amount is null, not 0, and unboxing it in arithmetic
     * throws NullPointerException.
     */
    private Integer deductMoney; // 优惠抵扣金额
    private Integer payMoney; // 实付金额
    private String payTime; // 支付时间
    private String payTypeValue; // 支付方式
    private Integer refundMoney; // 退款金额
    /**
     * The refund fields below only carry meaning when this is non-empty.
     */
    private String refundNo; // 退款单号，为空表示没有退款
    private String refundTime; // 退款时间
    private String refundTypeValue; // 退款方式
    private String tradeNo; // 交易流水号

    public Integer getDeductMoney() {
        return deductMoney;
    }

    public Integer getPayMoney() {
        return payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayTypeValue() {
        return payTypeValue;
    }

    public Integer getRefundMoney() {
        return refundMoney;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundTypeValue() {
        return refundTypeValue;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
