/*
 * Gson wrapper for one coupon list, which is null if the answer omits it.
 */
package com.cloud.api.bean;

import java.util.List;

/**
 * 可选优惠券列表
 */
public class ChooseCouponListInfo extends BaseBean {
    private List<Coupon> couponList; // 该账单可用的优惠券

    public List<Coupon> getCouponList() {
        return couponList;
    }
}
