package com.hikvision.park.merchant.coupon.give;

/**
 * 赠送优惠券页面
 */
public interface GiveCouponView {

    void onGiveSuccess();

    /**
     * 没有库存，需先购买
     */
    void onPurchaseRequired();

    /**
     * @param remainingQty 今日还可赠送的张数
     * @param reset        是否重置数量和备注
     */
    void onRemainingQtyLoaded(int remainingQty, boolean reset);

    /**
     * 今日可赠送的券已用完
     */
    void onCouponSoldOut();
}
