/*
 * Read-only order request for staggered-peak opening, holding parking, berth, user and coupon ids
 * plus its own payType, all exposed through getters and defaulting to 0.
 */
package com.hikvision.park.common.pay.core;

/**
 * 错峰开通下单（createStaggerPeakOrder），带自己的支付方式
 */
public class PaymentRequest implements PayRequest {
    private int parkId;
    private int berthId;
    private int userId;
    private int couponId;
    private int payType;

    public int getParkId() {
        return parkId;
    }

    public int getBerthId() {
        return berthId;
    }

    public int getUserId() {
        return userId;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getPayType() {
        return payType;
    }
}
