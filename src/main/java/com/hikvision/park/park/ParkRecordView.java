/*
 * Screen callbacks that ParkRecordPresenter uses to render a fetched park record and to open the
 * payment, coupon and agreement flows.
 */
package com.hikvision.park.park;

import com.cloud.api.bean.ParkRecordInfo;

/**
 * 停车订单View
 * @ClassName: ParkRecordView 
 * @Description: 停车订单View
 */
interface ParkRecordView {
    void hideLoading();

    void showAgreementDialog();

    void showParkRecord(ParkRecordInfo parkRecord);

    /**
     * shouldPayLeft receives the presenter's computed pay amount, net of pre-charge and discount
     * and floored at 0.
     */
    void showPayFee(ParkRecordInfo parkRecord, Integer shouldPayLeft, boolean forcePay);

    void showErrorMessage(String errorMsg);

    void setEndParkingable(boolean endParkingable);

    void showPayButton(boolean supportPayment, int amount);

    /**
     * arrearsFee is 0 when no arrears apply; payAll is true when the arrears info's forcePayAll
     * flag is 1.
     */
    void showPayWithArrears(boolean supportPayment, int parkFee, int arrearsFee, boolean payAll);

    void showPayFeeChanged(ParkRecordInfo parkRecord, Integer shouldPayLeft, boolean forcePay);

    void showCoupon(ParkRecordInfo parkRecord);

    /**
     * fullName receives the order number of the created bill payment order.
     */
    void navigateToPay(ParkRecordInfo parkRecord, String fullName);

    void showArrearsReminder(String reminderContent);

    void showCouponPayment(String uniqueId, Integer parkId, Integer busiType, String couponCode, Integer parkTime,
            int shouldPayLeft);
}
