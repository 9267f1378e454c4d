/*
 * Loads two paged coupon lists, twenty items per request: one from
 * getMerchantCouponPurchaseableList and one from fetchUnusableCoupons. Each list keeps its own
 * next-page flag and its own backing list. The first response creates the list and hands it to the
 * view. Later responses append to that same list and only ask the view to refresh. A load-more
 * call uses the last loaded item as the cursor for the next request. Once the latest response
 * reports no next page, it tells the view instead.
 */
package com.hikvision.park.merchant.coupon;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MerchantCouponListPresenter extends BasePresenter<MerchantCouponListView> implements MerchantCouponListContract {
    /**
     * Set from each response, where 1 means another page exists. Starting at 0 sends a load-more
     * made before any response to the no-more-data branch.
     */
    private Integer packageHasNextPage = 0;
    private Integer batchHasNextPage = 0;

    private List<MerchantCoupon> packageCoupons;
    private List<MerchantCoupon> batchCoupons;

    public void loadMorePackageCoupons() {
        if (packageHasNextPage == 1) {
            // The last item is the cursor. If its package id is positive, that id is sent with
            // flag 1; otherwise its batch id is sent with flag 0.
            MerchantCoupon coupon = packageCoupons.get(packageCoupons.size() - 1);
            boolean hasPackage = coupon.getPackageId() > 0;
            long curPackageId = hasPackage ? coupon.getPackageId() : coupon.getBatchId();
            loadPackageCoupons(curPackageId, hasPackage);
        } else {
            getView().showNoMoreData();
        }
    }

    public void loadPackageCoupons(long packageId, boolean hasPackage) {
        request(api.getMerchantCouponPurchaseableList(packageId, hasPackage ? 1 : 0, 20),
                result -> {
                    packageHasNextPage = result.getHasNextPage();
                    List<MerchantCoupon> list = result.getList();
                    // The list object given to the view here is the one that later pages clear and
                    // append to, which is why those pages only notify.
                    if (packageCoupons == null) {
                        packageCoupons = new ArrayList<>();
                        packageCoupons.addAll(list);
                        getView().showPurchasableCoupons(packageCoupons);
                    } else {
                        // an id of 0 requests the first page, so the list starts over
                        if (packageId == 0) {
                            packageCoupons.clear();
                        }
                        packageCoupons.addAll(list);
                        getView().notifyPurchasableChanged();
                    }
                });
    }

    public void loadMoreBatchCoupons() {
        // Same cursor scheme as the package list, but always keyed by the last item's batch id.
        if (batchHasNextPage == 1) {
            MerchantCoupon coupon = batchCoupons.get(batchCoupons.size() - 1);
            long curBatchId = coupon.getBatchId();
            loadBatchCoupons(curBatchId);
        } else {
            // With no further batch page, the view is asked to show its unusable-coupon entry
            // rather than a no-more-data message.
            getView().showUnusableCouponEntry();
        }
    }

    public void loadBatchCoupons(long batchId) {
        request(api.fetchUnusableCoupons(batchId, 20, 1),
                unusable -> {
                    batchHasNextPage = unusable.getHasNextPage();
                    List<MerchantCoupon> list = unusable.getList();
                    if (batchCoupons == null) {
                        batchCoupons = new ArrayList<>();
                        batchCoupons.addAll(list);
                        getView().showGivableCoupons(batchCoupons);
                    } else {
                        if (batchId == 0) {
                            batchCoupons.clear();
                        }
                        batchCoupons.addAll(list);
                        getView().notifyGivableChanged();
                    }
                });
    }
}
