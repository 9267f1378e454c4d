/*
 * Balance top-up request that carries the amount, in cents, in type.
 */
package com.hikvision.park.common.pay.core;

/**
 * 余额充值下单（rechargeOrder）：type为充值金额，单位分
 */
public class TopUpRequest implements PayRequest {
    public Integer type;
}
