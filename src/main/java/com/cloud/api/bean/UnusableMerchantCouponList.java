/*
 * One page of unusable merchant coupons of item type T with one shared reason; hasNextPage equal
 * to 1 means another page can be requested.
 */
package com.cloud.api.bean;

import java.util.List;

/**
 * 一页不可用的商户优惠券，附带不可用的原因
 */
public class UnusableMerchantCouponList<T> extends BaseBean {
    private String constraintDesc; // 不可用原因说明
    private Integer hasNextPage; // 是否还有下一页，1 有
    private List<T> list;

    public String getConstraintDesc() {
        return constraintDesc;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public List<T> getList() {
        return list;
    }
}
