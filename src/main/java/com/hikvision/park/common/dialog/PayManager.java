/*
 * Creates a payment order on the server for one of several request kinds and drives the chosen
 * payment method to completion, reporting progress to a PayCallback. A PayManager is made by
 * Builder, which sets the request, pay type and callback. start() then shows a loading dialog,
 * renews the subscriptions and dispatches on the request's runtime type to one API call. Each
 * call's result arrives in OrderCallback, which stores the order number, reports the bill id and,
 * for Alipay or WeChat, hands the payment payload to PayExecutor. PayExecutor answers through
 * onPayResult, which turns result codes into callback messages or onOrderCreated. Dismissing the
 * loading dialog disposes any request still in flight.
 */
package com.hikvision.park.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.google.gson.Gson;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.api.request.ReservationOrderRequest;
import com.hikvision.park.common.pay.core.BalanceRequest;
import com.hikvision.park.common.pay.core.BookOrderRequest;
import com.hikvision.park.common.pay.core.FeatureSwitch;
import com.hikvision.park.common.pay.core.PayExecutor;
import com.hikvision.park.common.pay.core.PayRequest;
import com.hikvision.park.common.pay.core.PaymentRequest;
import com.hikvision.park.common.pay.core.PlateOrderRequest;
import com.hikvision.park.common.pay.core.PrepaidRequest;
import com.hikvision.park.common.pay.core.PurchaseParams;
import com.hikvision.park.common.pay.core.TempRequest;
import com.hikvision.park.common.pay.core.TopUpRequest;
import com.hikvision.park.common.payment.model.PayInfo;
import com.hikvision.park.common.payment.request.CouponPurchaseRequest;
import com.hikvision.park.jiangmen.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 与支付业务相关的管理类，封装了支付流程,使用{@link Builder}实例化{@link PayManager}对象。
 */
public class PayManager implements PayExecutor.Callback {
    private Activity activity;
    private PayCallback callback;
    /**
     * Written by OrderCallback on a successful response and read by onPayResult when PayExecutor
     * reports success, so it holds the number of the most recently created order.
     */
    private String orderNo;
    /**
     * Decides which payment channel OrderCallback uses. For ten of the twelve request methods it
     * is also the pay type sent to the server. It stays 0 if the Builder never set it.
     */
    private int payType;
    private CloudApiClient apiClient;
    private CompositeDisposable disposables;
    private LoadingDialog loadingDialog = null;
    private PayRequest request;
    private PayExecutor payExecutor;

    private PayManager(Activity activity) {
        this.activity = activity;
        this.apiClient = CloudApiClient.getInstance(activity);
        // The container is non-null from construction on, since resetDisposables always assigns a
        // new one.
        resetDisposables();
        this.payExecutor = new PayExecutor(activity);
        // PayExecutor reports back through this object's onPayResult.
        this.payExecutor.setCallback(this);
    }

    private void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    private void setRequest(PayRequest request) {
        this.request = request;
    }

    /**
     * The checks run in order and the first matching type wins, which matters if one request class
     * extends another. A null or unknown request only closes the dialog, and no callback fires.
     */
    public void start() {
        showLoading("", true);
        resetDisposables();
        if (request instanceof PlateOrderRequest) {
            requestPlateOrder(((PlateOrderRequest) request));
        } else if (request instanceof TempRequest) {
            requestTempOrder(((TempRequest) request));
        } else if (request instanceof BalanceRequest) {
            requestBalanceOrder(((BalanceRequest) request));
        } else if (request instanceof TopUpRequest) {
            requestTopUp(((TopUpRequest) request));
        } else if (request instanceof PurchaseParams) {
            requestMonthlyOrder(((PurchaseParams) request));
        } else if (request instanceof PrepaidRequest) {
            requestPrepaidOrder((PrepaidRequest) request);
        } else if (request instanceof FeatureSwitch) {
            requestOrderPayment((FeatureSwitch) request);
        } else if (request instanceof PaymentRequest) {
            requestPayment((PaymentRequest) request);
        } else if (request instanceof PayInfo) {
            requestBatchOrder((PayInfo) request);
        } else if (request instanceof CouponPurchaseRequest) {
            requestCouponOrder((CouponPurchaseRequest) request);
        } else if (request instanceof ReservationOrderRequest) {
            requestReservationOrder((ReservationOrderRequest) request);
        } else if (request instanceof BookOrderRequest) {
            requestBookOrder((BookOrderRequest) request);
        } else {
            hideLoading();
        }
    }

    private void requestPlateOrder(PlateOrderRequest plateOrderRequest) {
        // The two lists are filled in step, so index i of colors is the color of plate i.
        List<String> plates = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        for (PlateInfo info : plateOrderRequest.plates) {
            plates.add(info.getPlateNo());
            colors.add(info.getPlateColor().toString());
        }
        disposables.add(apiClient.createPackageOrder(plateOrderRequest.parkId, plates, colors, plateOrderRequest.berthType,
                plateOrderRequest.berthNo, plateOrderRequest.startTime, plateOrderRequest.pkgType, plateOrderRequest.duration,
                payType, plateOrderRequest.bagId).subscribe(new OrderCallback())
        );
    }

    private void requestPrepaidOrder(PrepaidRequest request) {
        disposables.add(apiClient.createBillPayOrder(request.parkCode,
                null, payType, request.couponNo, null, null, null).subscribe(new OrderCallback()));
    }

    private void requestMonthlyOrder(PurchaseParams request) {
        // forcePay is sent as 1 for true and 0 for false.
        disposables.add(apiClient.createBillPayOrder(request.uniqueId, request.parkId, payType, request.couponCode, request.busiType,
                request.bookOrderId, request.forcePay ? 1 : 0)
                .subscribe(new OrderCallback()));
    }

    private void requestTempOrder(TempRequest request) {
        disposables.add(apiClient.createBillPayOrder(request.plateNo, request.parkId, request.duration, request.carNo, payType,
                request.timestamp, request.flag)
                .subscribe(new OrderCallback()));
    }

    private void requestBalanceOrder(BalanceRequest request) {
        disposables.add(apiClient.createCouponOrder(request.orderId, payType)
                .subscribe(new OrderCallback()));
    }

    private void requestOrderPayment(FeatureSwitch request) {
        Disposable disposable;
        // An orderId above 0 buys by package id. A value of 0 or less falls back to orderCode with
        // timestamp.
        if (request.orderId > 0) {
            disposable = apiClient.createMerchantCouponOrderByPackageId(request.orderId, payType)
                    .subscribe(new OrderCallback());
        } else {
            disposable = apiClient.createMerchantCouponOrder(request.orderCode, request.timestamp, payType)
                    .subscribe(new OrderCallback());
        }
        disposables.add(disposable);
    }

    private void requestTopUp(TopUpRequest request) {
        disposables.add(apiClient.rechargeOrder(request.type, payType)
                .subscribe(new OrderCallback()));
    }

    private void requestPayment(PaymentRequest request) {
        // Here and in requestReservationOrder, the pay type sent comes from the request.
        // OrderCallback still picks the payment channel from the payType field, not from this
        // value.
        disposables.add(apiClient.createStaggerPeakOrder(request.getParkId(), request.getPayType(), request.getBerthId(), request.getCouponId(), request.getUserId())
                .subscribe(new OrderCallback())
        );
    }

    private void requestBatchOrder(PayInfo request) {
        disposables.add(apiClient.createBatchBillPayOrder(request.orderNoList, payType, request.couponCode, request.busiType)
                .subscribe(new OrderCallback()));
    }

    private void requestCouponOrder(CouponPurchaseRequest request) {
        Disposable disposable;
        // 套餐优惠券按套餐id购买，否则按批次购买
        if (request.packageId > 0) {
            disposable = apiClient.createMerchantCouponOrderByPackageId(request.packageId, payType)
                    .subscribe(new OrderCallback());
        } else {
            disposable = apiClient.createMerchantCouponOrder(request.batchId, request.count, payType)
                    .subscribe(new OrderCallback());
        }
        disposables.add(disposable);
    }

    private void requestReservationOrder(ReservationOrderRequest request) {
        // createStaggerPeakOrder sends its 4th value as reservationId and its 3rd as plateId.
        disposables.add(apiClient.createStaggerPeakOrder(request.getParkId(), request.getPayType(), request.getPlateId(),
                request.getReservationId(), request.getOwnerId())
                .subscribe(new OrderCallback()));
    }

    private void requestBookOrder(BookOrderRequest request) {
        disposables.add(apiClient.createBookOrder(request.parkId, request.plateNo, request.plateColor, request.duration,
                payType, request.berthType, request.berthNo).subscribe(new OrderCallback()));
    }

    /**
     * Disposing the old container first keeps responses from an earlier start() from reaching
     * OrderCallback after a restart.
     */
    private void resetDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
    }

    /**
     * 显示加载中。
     *
     * @param title
     * @param cancelable
     */
    protected void showLoading(String title, boolean cancelable) {
        // Only one loading dialog is kept; the previous one is dismissed before a new one is
        // shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.show(activity, title, cancelable, LoadingDialog.CENTER);
        // The listener disposes whatever container the field holds when the dialog closes. A user
        // cancel, when the dialog is cancelable, therefore abandons the pending order request.
        // hideLoading triggers the same disposal after a result has arrived.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (disposables != null) {
                    disposables.dispose();
                }
            }
        });
    }

    /**
     * 隐藏加载中。
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps a failed order request to a code and text for onPayMessage. An ApiException with code
     * 10042 gives RESULT_DEFEATED and a fixed retry message, and any other ApiException gives
     * RESULT_ERROR with the server's message. A missing network or any other error gives
     * RESULT_ERROR with a local string. The dialog is left open here; OrderCallback hides it after
     * this returns.
     */
    private void handleError(Throwable e) {
        String msg;
        int code = PayCallback.RESULT_ERROR;
        if (e instanceof ApiException) {
            ApiException exception = ((ApiException) e);
            if (exception.getCode() == 10042) {
                code = PayCallback.RESULT_DEFEATED;
                msg = activity.getString(R.string.retry_later_for_pay_repeat);
            } else {
                msg = ((ApiException) e).getMsg();
            }
        } else if (e instanceof NoNetworkException) {
            msg = activity.getString(R.string.network_not_connected);
        } else {
            msg = activity.getString(R.string.server_or_network_error);
        }
        PLog.e(e);
        if (callback != null) {
            callback.onPayMessage(code, msg);
        }
    }

    @Override
    public void onPayResult(int result, Object msg) {
        // The dialog is closed for every result, including codes that none of the branches below
        // handle, such as RESULT_DEFEATED.
        hideLoading();
        if (result == PayCallback.RESULT_APP_NOT_INSTALLED) {
            // For this code msg must be an Integer pay type. A type other than WeChat or Alipay
            // leaves the name empty in the formatted text.
            int payType = ((int) msg);
            if (callback != null) {
                String payTypeName = "";
                switch (payType) {
                    case ChoosePayMethodFragment.PAY_TYPE_WXPAY:
                        // 微信支付
                        payTypeName = activity.getString(R.string.wxchat);
                        break;
                    case ChoosePayMethodFragment.PAY_TYPE_ALIPAY:
                        // 支付宝支付
                        payTypeName = activity.getString(R.string.alipay);
                        break;
                }
                callback.onPayMessage(result, String.format(activity.getString(R.string.app_not_installed_format), payTypeName));
            }
        } else if (result == PayCallback.RESULT_CANCEL) {
            if (callback != null) {
                callback.onPayMessage(result, activity.getString(R.string.payment_cancel));
            }
        } else if (result == PayCallback.RESULT_ERROR) {
            if (callback != null) {
                String err = activity.getString(R.string.unknown_error);
                // PayExecutor's text is used only when it is a non-empty CharSequence, and the
                // cast then requires it to be a String.
                if (msg instanceof CharSequence && !TextUtils.isEmpty((CharSequence) msg)) {
                    err = (String) msg;
                }
                callback.onPayMessage(result, activity.getString(R.string.payment_fail_format, err));
            }
        } else if (result == PayCallback.RESULT_SUCCESS) {
            if (callback != null) {
                // Success is reported with the order number stored by OrderCallback, not with
                // anything carried in msg.
                callback.onOrderCreated(orderNo);
            }
        }
    }

    /**
     * Nothing is validated. An unset payType is 0, and an unset callback or request stays null;
     * with a null callback every report is skipped.
     */
    public static class Builder {
        private int payType;
        private PayCallback callback;
        private PayRequest request;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRequest(PayRequest request) {
            this.request = request;
            return this;
        }

        public PayManager build() {
            PayManager payManager = new PayManager(activity);
            payManager.setRequest(request);
            payManager.setPayType(payType);
            payManager.setCallback(callback);
            return payManager;
        }
    }

    /**
     * Acts on either the error or the order, never both. A non-null error goes to handleError;
     * otherwise the order goes to the channel matching payType. Pay types other than Alipay,
     * WeChat or balance get only onBillCreated, with no onOrderCreated.
     */
    public class OrderCallback implements BiConsumer<OrderBean, Throwable> {
        @Override
        public void accept(OrderBean orderBean, Throwable e) {
            if (e != null) {
                e.printStackTrace();
                handleError(e);
            } else {
                orderNo = orderBean.getOrderNo();
                if (callback != null) {
                    // The listener gets the bill id through onBillCreated here, and
                    // onOrderCreated with orderNo for a completed payment, or payType 3.
                    callback.onBillCreated(orderBean.getBillId());
                }
                //支付宝支付
                if (payType == ChoosePayMethodFragment.PAY_TYPE_ALIPAY) {
                    // For Alipay and WeChat, the payment result comes back later through
                    // onPayResult.
                    payExecutor.execute(payType, orderBean.getAlipayOrderStr());
                } else if (payType == ChoosePayMethodFragment.PAY_TYPE_WXPAY) {
                    //微信支付
                    Gson gson = new Gson();
                    // The WeChat request object is serialized with Gson into the JSON string that
                    // PayExecutor receives.
                    payExecutor.execute(payType, gson.toJson(orderBean.getWxPayReq()));
                } else if (payType == ChoosePayMethodFragment.PAY_TYPE_BALANCE) {
                    //免费
                    if (callback != null) {
                        callback.onOrderCreated(orderNo);
                    }
                }
            }
            // Runs on both paths, so the dialog closes right after the payload is handed to
            // PayExecutor. onPayResult dismisses it again, which has no further effect on an
            // already dismissed dialog.
            hideLoading();
        }
    }

    public interface PayCallback {
        /**
         * These result codes are compared only by equality in onPayResult and handleError.
         */
        int RESULT_SUCCESS = 12288;
        int RESULT_DEFEATED = 20480;
        int RESULT_CANCEL = 8192;
        int RESULT_ERROR = 16384;
        int RESULT_APP_NOT_INSTALLED = 4096;

        void onOrderCreated(String orderCode);

        /**
         * Called once per successful order response, before any payment starts.
         * PayUtils.logBillCreated is a ready body for callbacks that only log the bill id.
         */
        void onBillCreated(int billId);

        /**
         * 支付回调。
         *
         * @param code    结果码
         * @param message 消息
         */
        void onPayMessage(int code, String message);
    }
}
