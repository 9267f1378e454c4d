/*
 * Callbacks for a merchant coupon list screen: the show methods install a list, the notify methods
 * redraw after it changes, and the footer methods end paging.
 */
package com.hikvision.park.merchant.coupon;

import com.cloud.api.bean.MerchantCoupon;

import java.util.List;

/**
 * 商家卡券列表页面
 */

public interface MerchantCouponListView {
    void notifyGivableChanged();

    void showGivableCoupons(List<MerchantCoupon> coupons);

    void notifyPurchasableChanged();

    void showPurchasableCoupons(List<MerchantCoupon> coupons);

    void showNoMoreData();

    void showUnusableCouponEntry();
}
