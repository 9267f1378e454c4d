package com.hikvision.park.merchant.coupon.unusable;

/**
 * 不可用优惠劵列表Presenter接口
 */
public interface UnusableCouponListPresenterContract {

    /**
     * 加载lastBatchId之后的一页，0为第一页
     */
    void loadCoupons(long lastBatchId);

    /**
     * 加载下一页，没有下一页时显示服务器的说明
     */
    void loadMore();
}
