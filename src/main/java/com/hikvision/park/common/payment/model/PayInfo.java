/*
 * Batch arrears payment request; amount and busiType are primitives defaulting to 0, while
 * orderNoList and couponCode stay null if unset.
 */
package com.hikvision.park.common.payment.model;

import com.hikvision.park.common.pay.core.PayRequest;

import java.util.List;

/**
 * 欠费账单批量缴费下单（createBatchBillPayOrder）：orderNoList为欠费id，couponCode为优惠券码，
 * busiType为业务类型
 */
public class PayInfo implements PayRequest {
    public List<String> orderNoList;
    /** 合计金额，单位分 */
    public int amount;
    public int busiType;
    public String couponCode;
}
