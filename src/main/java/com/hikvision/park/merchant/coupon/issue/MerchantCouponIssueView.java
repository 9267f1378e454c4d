package com.hikvision.park.merchant.coupon.issue;

import com.cloud.api.bean.MerchantCoupon;

/**
 * 扫码领券页面
 */
public interface MerchantCouponIssueView {

    /**
     * @param coupon 批次的领券码qrCode及其有效时长qrValidity（分钟）
     */
    void showIssueInfo(MerchantCoupon coupon);
}
