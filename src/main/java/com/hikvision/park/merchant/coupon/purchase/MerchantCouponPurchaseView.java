package com.hikvision.park.merchant.coupon.purchase;

import com.cloud.api.bean.MerchantCoupon;

import java.util.List;

/**
 * 用户支付优惠券的下单界面
 */
public interface MerchantCouponPurchaseView {
    /**
     * 展示套餐内的优惠券信息
     *
     * @param merchantCoupons 套餐内的优惠券信息集合
     */
    void showPackageCoupons(List<MerchantCoupon> merchantCoupons);

    /**
     * 当前优惠券库存
     *
     * @param qty 库存数量
     */
    void showRemainingQty(int qty);
}
