/*
 * Merchant coupon order request; an orderId above zero selects the package route, otherwise
 * orderCode and timestamp apply.
 */
package com.hikvision.park.common.pay.core;

/**
 * 商家优惠券下单：orderId大于0时按套餐id购买（createMerchantCouponOrderByPackageId），
 * 否则按批次orderCode购买timestamp张（createMerchantCouponOrder）
 */
public class FeatureSwitch implements PayRequest {
    public long orderId;
    public long orderCode;
    public Integer timestamp;
}
