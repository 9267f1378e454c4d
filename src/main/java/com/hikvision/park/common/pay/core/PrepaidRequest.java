/*
 * Bill prepayment request with two string fields, either of which stays null if unset.
 */
package com.hikvision.park.common.pay.core;

/**
 * 账单预缴下单（createBillPayOrder）：parkCode为账单的uniqueId，couponNo为使用的优惠券
 */
public class PrepaidRequest implements PayRequest {
    public String parkCode;
    public String couponNo;
}
