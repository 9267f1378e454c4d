/*
 * Fetches a batch's issue info and passes the result unchanged to the view's showIssueInfo.
 */
package com.hikvision.park.merchant.coupon.issue;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 获取批次的领券码
 */
public class MerchantCouponIssuePresenter extends BasePresenter<MerchantCouponIssueView> {

    public void loadIssueInfo(long batchId) {
        request(api.getMerchantCouponIssueInfo(batchId), coupon -> getView().showIssueInfo(coupon));
    }
}
