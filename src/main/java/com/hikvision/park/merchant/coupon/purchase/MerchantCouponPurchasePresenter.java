/*
 * Loads purchase data for the fragment through the base request helper and the api, passing each
 * response to the matching view callback.
 */
package com.hikvision.park.merchant.coupon.purchase;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 商户优惠券支付 Presenter 实现类，用于处理逻辑层内部的操作
 */
public class MerchantCouponPurchasePresenter extends BasePresenter<MerchantCouponPurchaseView>
        implements CouponPurchaseMarker {

    /**
     * 加载套餐下的所有优惠券
     *
     * @param packageId 优惠券包编号
     */
    public void loadPackageCoupons(long packageId) {
        // The coupon list inside the package goes to showPackageCoupons.
        request(api.fetchMerchantCouponList(packageId), couponParkDetailRes -> getView().showPackageCoupons(couponParkDetailRes.getList()));
    }

    /**
     * 加载某个批次的优惠券
     *
     * @param batchId 优惠券批次编号
     */
    public void loadCoupon(long batchId) {
        // Only the purchasable quantity is forwarded, as the batch's stock limit.
        request(api.getMerchantCouponPurchaseableQty(batchId), couponParkDetailRes -> getView().showRemainingQty(couponParkDetailRes.getPurchaseableQty()));
    }
}
