package com.hikvision.park.merchant.coupon.purchase;

/**
 * Marker interface implemented by {@link MerchantCouponPurchasePresenter}.
 */
public interface CouponPurchaseMarker {
}
