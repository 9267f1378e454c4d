package com.hikvision.park.merchant.coupon;

/**
 * 商家卡券列表的Presenter接口
 */
public interface MerchantCouponListContract {
}
