/*
 * Order request that carries only the coupon id, in orderId.
 */
package com.hikvision.park.common.pay.core;

/**
 * 停车卡券下单（createCouponOrder）：orderId为卡券id
 */
public class BalanceRequest implements PayRequest {
    public Integer orderId;
}
