/*
 * Drives the park record detail screen. It fetches the record, computes the amount still owed, and
 * tells ParkRecordView which fee, coupon, arrears and pay controls to show. Attaching a view
 * starts a timer whose first run is immediate, then repeats every two minutes. The timer reloads
 * through a Handler on the presenter's thread and uses the ids set by init; detaching stops it.
 * Each valid load stores the record and takes payMode and couponCode from it, and these feed the
 * next fetch and the pay, coupon and agreement flows.
 */
package com.hikvision.park.park;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.api.bean.ArrearsInfo;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.config.UiConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName: ParkRecordPresenter 
 * @Description: 停车记录Presenter
 */
public class ParkRecordPresenter extends BasePresenter<ParkRecordView>
        implements ParkRecordContract {

    /**
     * Set to false by pay and to true by payWithArrears, then passed on to showPayFee or
     * showPayFeeChanged after the reload.
     */
    private boolean forcePay = false;

    private String uniqueId;

    private Long recordId;

    private Integer parkId;

    /**
     * Sent to fetchParkRecord. It is set by init and setCouponCode and replaced after each valid
     * load by the record's coupon state.
     */
    private Integer payMode;

    private String couponCode;

    /**
     * The last record that passed isInvalidRecord; it stays null until one arrives, and pay checks
     * for that before using it.
     */
    private ParkRecordInfo parkRecord;

    /**
     * The timer thread only posts a message; the Handler runs loadRecord on its own thread, so
     * view calls stay off the timer thread.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadRecord(false);
        }
    };

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
    }

    /**
     * Creates a bill payment order and hands its order number to navigateToPay together with
     * mData; the stored parkRecord supplies busiType and bookOrderId for the request.
     */
    public void showParkRecord(ParkRecordInfo mData) {
        // queryType is 3 without a coupon code and 99 with one. It is passed unchanged to
        // createBillPayOrder.
        Integer queryType = 3;
        if (!TextUtils.isEmpty(couponCode)) {
            queryType = 99;
        }
        request(api
                .createBillPayOrder(uniqueId, parkId, queryType, couponCode, parkRecord.getBusiType(),
                        parkRecord.getBookOrderId(), 0),
                (OrderBean orderBean) -> {
                    getView().navigateToPay(mData, orderBean.getOrderNo());
                });

    }

    @Override
    protected void attachView(ParkRecordView view) {
        super.attachView(view);
        // Because the timer's first run has no delay, this also triggers an immediate load.
        startRefreshTimer();
    }

    public void setCouponCode(String couponCode) {
        // Sets payMode to 1 with a code and 2 without. Each successful load then overwrites it
        // with the record's coupon state.
        payMode = 1;
        if (TextUtils.isEmpty(couponCode)) {
            payMode = 2;
        }
        this.couponCode = couponCode;
        loadRecord(false);
    }

    public void init(String uniqueId, Integer parkId, Long recordId) {
        this.uniqueId = uniqueId;
        this.parkId = parkId;
        this.recordId = recordId;

        //开通了停车券功能时默认按券查询，否则默认不传券查询，其后再根据情况切换
        payMode = UiConfig.isParkingCoupon() ? 1 : 2;
        // Starts with no code; with coupons enabled, the first fetch sends payMode 1 and an empty
        // code.
        this.couponCode = "";
    }

    /**
     * Fetches the record with the current ids, payMode and couponCode; with tryPayFee true it also
     * continues into payment once the response is checked. Does nothing while the view is
     * detached, which also drops timer messages that arrive after detach.
     */
    public void loadRecord(boolean tryPayFee) {
        if (isViewDetached()) {
            return;
        }
        request(api.fetchParkRecord(uniqueId, recordId, parkId, payMode, couponCode),
                (ParkRecordInfo recordInfo) -> {
                    // An invalid response shows the server's error text and keeps the previous
                    // parkRecord, payMode and couponCode.
                    if (isInvalidRecord(recordInfo)) {
                        getView().showErrorMessage(recordInfo.getFeeErrorText());
                        return;
                    }

                    ParkRecordInfo data = recordInfo;

                    getView().hideLoading();
                    getView().showCoupon(data);
                    // The remaining fee after pre-charge and discount, floored at 0 (see
                    // calcPayAmount).
                    int payAmount = calcPayAmount(data);
                    getView().showPayButton(data.isSupportPayment() && payAmount > 0, payAmount);
                    getView().setEndParkingable(data.getEndParkingable() == 1);

                    //如果补缴金额大于0，展现补缴UI
                    int arrearsMoney = getArrearsMoney(data);
                    // The arrears UI appears only for busiType 3 with a positive arrears amount;
                    // otherwise the reminder is cleared and arrears are passed as 0. Example:
                    // arrears of 500 with busiType 1 still shows no arrears.
                    if (arrearsMoney <= 0 || data.getBusiType() != 3) {
                        getView().showArrearsReminder("");
                        getView().showPayWithArrears(data.isSupportPayment(), payAmount, 0, false);
                    } else {
                        ArrearsInfo arrearsInfo = data.getArrearsInfo();
                        String reminder = arrearsInfo.getReminderContent();
                        getView().showArrearsReminder(reminder);
                        boolean payAll = arrearsInfo.getForcePayAll() == 1;
                        getView().showPayWithArrears(data.isSupportPayment(), payAmount, arrearsMoney, payAll);
                    }

                    //需要支付时，金额与上次一致则直接进入支付，否则提示金额已变化
                    if (tryPayFee && data.isSupportPayment()) {
                        // Compares against the previously stored record, which is replaced only at
                        // the end of this callback. Example: stored 800 and fresh 1000 leads to
                        // showPayFeeChanged with 1000.
                        if (payAmount == calcPayAmount(parkRecord)) {
                            // The amount is unchanged and zero, so there is nothing to pay and the
                            // record is shown instead.
                            if (payAmount == 0) {
                                getView().showParkRecord(data);
                            } else {
                                getView().showPayFee(data, payAmount, forcePay);
                            }
                        } else {
                            getView().showPayFeeChanged(data, payAmount, forcePay);
                        }
                    }

                    // Monthly-card records (busiType 1) stop the periodic refresh; it restarts
                    // only when a view attaches again.
                    if (isMonthlyCard(data)) {
                        stopRefreshTimer();
                    }

                    // Stored last so the amount comparison above still sees the previous record.
                    parkRecord = data;
                    payMode = data.getCouponState();//更新停车券模式字段
                    couponCode = couponCodeOf(data);
                });
    }

    @Override
    protected void detachView() {
        super.detachView();
        stopRefreshTimer();
    }

    /**
     * After the server records the agreement, payment opens directly from the stored record
     * without a reload, using the current forcePay.
     */
    public void agreeToArrearsPayment() {
        request(api.agreeToArrearsPayAgreement(parkRecord.getParkId(),
                parkRecord.getUniqueId(), parkRecord.getPlateNo()), (BaseBean bean) -> {
                    getView().showPayFee(
                            parkRecord,
                            calcPayAmount(parkRecord),
                            forcePay
                    );
                });

    }

    /**
     * Coupon states 1 and 2 open coupon selection with the amount left after pre-charge only.
     * Discount is not subtracted here, unlike in calcPayAmount. Example: shouldPayLeft 1000,
     * preCharge 300 and discount 200 give 700 here but 500 in calcPayAmount. A null shouldPayLeft
     * is passed as -1.
     */
    public void showCouponPaymentFlow() {
        int couponState = parkRecord.getCouponState();
        if (couponState == 1
                || couponState == 2) {
            int shouldPayLeft = parkRecord.getShouldPayLeft() == null ? -1 : parkRecord
                    .getShouldPayLeft();
            if (shouldPayLeft > 0) {
                if (parkRecord.getPreCharge() != null) {
                    shouldPayLeft -= parkRecord.getPreCharge();
                }
                if (shouldPayLeft < 0) {
                    shouldPayLeft = 0;
                }
            }
            getView().showCouponPayment(uniqueId, parkId, parkRecord.getBusiType(),
                    couponCodeOf(parkRecord),
                    parkRecord.getParkTime(), shouldPayLeft);
        } else if (couponState == 3) {
            // 其他券状态不做处理
        }
    }

    /**
     * Returns an empty string when there is no coupon or no code, so couponCode is non-null after
     * any valid load.
     */
    private String couponCodeOf(ParkRecordInfo parkRecord) {
        if (parkRecord.getCouponInfo() == null || TextUtils
                .isEmpty(parkRecord.getCouponInfo().getCouponCode())) {
            return "";
        }
        return parkRecord.getCouponInfo().getCouponCode();
    }

    /**
     * Agreement is required only when arrears info exists and its showAgreement flag is 1.
     */
    private boolean isShowAgreement() {
        boolean showAgreement = false;
        ArrearsInfo arrearsInfo = parkRecord.getArrearsInfo();
        if (arrearsInfo != null && arrearsInfo.getShowAgreement() == 1) {
            showAgreement = true;
        }

        return showAgreement;
    }

    /**
     * Subtracts pre-charge and discount from shouldPayLeft and floors the result at 0, but only
     * when shouldPayLeft is positive; 0 stays 0 and null gives -1. Example: 1000 - 300 - 200 =
     * 500, while 400 - 300 - 200 floors to 0.
     */
    private int calcPayAmount(ParkRecordInfo parkRecord) {
        int shouldPayLeft = parkRecord.getShouldPayLeft() == null ? -1 : parkRecord
                .getShouldPayLeft();

        if (shouldPayLeft > 0) {
            if (parkRecord.getPreCharge() != null) {
                shouldPayLeft -= parkRecord.getPreCharge();
            }

            if (parkRecord.getDiscount() != null) {
                shouldPayLeft -= parkRecord.getDiscount();
            }

            if (shouldPayLeft < 0) {
                shouldPayLeft = 0;
            }
        }
        return shouldPayLeft;
    }

    /**
     * A record is usable only when shouldPayLeft and shouldPayTotal are both non-null and
     * non-negative; a null response counts as invalid.
     */
    private boolean isInvalidRecord(ParkRecordInfo recordInfo) {
        return recordInfo == null
                || recordInfo.getShouldPayLeft() == null
                || recordInfo.getShouldPayLeft() < 0
                || recordInfo.getShouldPayTotal() == null
                || recordInfo.getShouldPayTotal() < 0;
    }

    private boolean isMonthlyCard(ParkRecordInfo data) {
        return data != null && data.getBusiType() == 1;
    }

    /**
     * Each call creates a new Timer. The period is 2 * 60 * 1000 = 120000 ms, and the first run is
     * immediate.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(0);
            }
        };
        refreshTimer.schedule(refreshTask, 0, 2 * 60 * 1000);
    }

    /**
     * Cancelling stops future runs; a message already queued on the Handler still arrives, and
     * loadRecord's detached check drops it after detach.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        }
    }

    public void endParking() {
        request(api.endParking(
                uniqueId, parkId),
                (BaseBean result) -> {
                    // Parking has ended on the server; the record reloads to show it.
                    loadRecord(false);
                });
    }

    /**
     * Without a valid record, pay only reloads, and the user must tap again to pay.
     */
    public void pay() {
        forcePay = false;
        if (isInvalidRecord(parkRecord)) {//至少拿到一次有效的订单详情才能判断支付状态
            loadRecord(false);
            return;
        }

        // While the agreement dialog is required, payment waits until agreeToArrearsPayment has
        // recorded the agreement.
        if (isShowAgreement()) {
            getView().showAgreementDialog();
            return;
        }

        loadRecord(true);
    }

    /**
     * Missing arrears info or a missing amount counts as 0.
     */
    private int getArrearsMoney(ParkRecordInfo parkRecord) {
        ArrearsInfo arrearsInfo = parkRecord.getArrearsInfo();

        if (arrearsInfo != null) {
            if (arrearsInfo.getArrearsMoney() != null) {
                return arrearsInfo.getArrearsMoney();
            }
        }

        return 0;
    }

    /**
     * Unlike pay, this path goes straight to the reload without checking isShowAgreement.
     */
    public void payWithArrears() {
        forcePay = true;
        loadRecord(true);
    }
}
