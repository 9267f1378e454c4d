/*
 * Loads unusable coupons page by page and keeps the accumulated list that the fragment displays.
 * loadCoupons fetches a page of 20 after a given batch id. On the first response it creates the
 * list and shows it; on later responses it appends and refreshes. loadMore pages on from the last
 * item's batch id while the server reports more pages.
 */
package com.hikvision.park.merchant.coupon.unusable;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可用优惠劵列表Presenter
 */
public class UnusableCouponListPresenter extends BasePresenter<UnusableCouponListView> implements
        UnusableCouponListPresenterContract {

    private List<MerchantCoupon> couponList;
    private String constraintDesc;
    /**
     * A value of 1 means another page exists. Any other value makes loadMore show constraintDesc
     * instead of fetching.
     */
    private int hasNextPage = 0;

    @Override
    public void loadCoupons(long lastBatchId) {

        request(api.fetchUnusableCoupons(lastBatchId, 20, 2), couponWrapper -> {
            hasNextPage = couponWrapper.getHasNextPage();
            constraintDesc = couponWrapper.getConstraintDesc();
            List<MerchantCoupon> requestCouponList = couponWrapper.getList();
            if (couponList == null) {
                couponList = new ArrayList<>();
                couponList.addAll(requestCouponList);
                getView().showCoupons(couponList);
            } else {
                // A reload from batch 0 replaces the existing items instead of appending a second
                // copy of the first page.
                if(lastBatchId==0)
                    couponList.clear();
                couponList.addAll(requestCouponList);
                getView().refreshCoupons();
            }
        });
    }

    @Override
    public void loadMore() {

        if (hasNextPage==1) {
            // Example: if the items end with batch id 57, the next request asks for the page after
            // 57.
            loadCoupons(couponList.get(couponList.size() - 1).getBatchId());
        } else {
            getView().setLoadMoreText(constraintDesc);
        }
    }
}
