/*
 * Loads how many coupons of a batch can still be given and sends a gift. Both paths end in
 * showRemainingQty, and the flag passed there tells the view whether to reset its inputs. A failed
 * gift is split by server code into purchase-required and sold-out callbacks.
 */
package com.hikvision.park.merchant.coupon.give;

import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.exception.ApiException;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 赠送优惠券：查询批次今日还可赠送的数量，赠送给车牌或手机号
 */
public class GiveCouponPresenter extends BasePresenter<GiveCouponView> {

    /**
     * 服务器的结果码：库存不足需先购买、今日可赠送数量已用完
     */
    private static final int CODE_PURCHASE_REQUIRED = 10051;
    private static final int CODE_SOLD_OUT = 10052;

    /**
     * 进入页面时加载，数量和备注重置
     */
    public void loadRemainingQty(long batchId) {
        request(api.getMerchantCouponRemainingQty(batchId), coupon -> showRemainingQty(coupon, true));
    }

    /**
     * 赠送成功后服务器返回批次的新数量，输入的数量和备注保留
     */
    public void giveCoupon(long batchId, String target, Integer count, String remark) {
        request(api.giveCoupon(batchId, target, count, remark), coupon -> {
            getView().onGiveSuccess();
            showRemainingQty(coupon, false);
        }, e -> {
            // Codes are compared only on an ApiException. Network errors and any other failure
            // fall through to the base handleError.
            if (e instanceof ApiException && ((ApiException) e).getCode() == CODE_PURCHASE_REQUIRED) {
                getView().onPurchaseRequired();
            } else if (e instanceof ApiException && ((ApiException) e).getCode() == CODE_SOLD_OUT) {
                getView().onCouponSoldOut();
            } else {
                handleError(e);
            }
        });
    }

    /**
     * 可赠送数量：库存和今日剩余次数中较小的一个
     */
    private void showRemainingQty(MerchantCoupon coupon, boolean reset) {
        // E.g. a stock of 50 with 3 gifts left today shows 3, and a stock of 2 with 10 left today
        // shows 2.
        getView().onRemainingQtyLoaded(Math.min(coupon.getRemainingQty(), coupon.getDailyRestQty()), reset);
    }
}
