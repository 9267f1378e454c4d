/*
 * Bill payment request; forcePay defaults to false, and every other field is boxed or a String
 * that stays null when unset.
 */
package com.hikvision.park.common.pay.core;

/**
 * 账单缴费下单（createBillPayOrder）
 */
public class PurchaseParams implements PayRequest {
    /** 应缴金额，单位分 */
    public Integer parkFee;
    public String uniqueId;
    public Integer parkId;
    public Integer busiType;
    public Long bookOrderId;
    /** 是否连同欠费一起缴 */
    public boolean forcePay;
    public String couponCode;
}
