/*
 * Merchant coupon purchase request; a packageId above zero picks a package purchase, otherwise
 * batchId and count are used.
 */
package com.hikvision.park.common.payment.request;

import com.hikvision.park.common.pay.core.PayRequest;

/**
 * 商家优惠券下单：packageId大于0时按套餐购买，否则按批次batchId购买count张
 */
public class CouponPurchaseRequest implements PayRequest {
    public long packageId;
    public Integer count;
    public long batchId;
}
