/*
 * Callbacks the presenter uses: showCoupons once for the first result, refreshCoupons after later
 * changes to that same list, and setLoadMoreText for the footer message.
 */
package com.hikvision.park.merchant.coupon.unusable;

import com.cloud.api.bean.MerchantCoupon;

import java.util.List;

/**
 * 不可用优惠劵列表View
 *
 */
public interface UnusableCouponListView {

    void showCoupons(List<MerchantCoupon> couponList);

    void refreshCoupons();

    void setLoadMoreText(String loadMoreText);

}
