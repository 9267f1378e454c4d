/*
 * Requests the bill's selectable coupons and passes the returned coupon list, possibly null, to
 * showCoupons.
 */
package com.hikvision.park.park.choosecoupon;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 取账单可用的优惠券
 */
class CouponChooseListPresenter extends BasePresenter<CouponChooseListActivity> {

    void loadCoupons(String uniqueId, Integer parkId, Integer busiType) {
        request(api.fetchChooseCoupons(uniqueId, parkId, busiType), info -> getView().showCoupons(info.getCouponList()));
    }
}
