/*
 * Only installation is tested, through the Activity's PackageManager, and exactly one result
 * reaches the callback per execute call. setCallback must come first, since execute calls the
 * callback without a null check.
 */
package com.hikvision.park.common.pay.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.dialog.PayManager;

/**
 * 调起支付宝（payType 1）或微信（payType 2）完成支付，结果交给{@link Callback}。
 * 本构建不带两家的支付SDK：手机上没有该应用时报告未安装（msg为payType）；有该应用也无从交给它，
 * 订单未支付，报告取消。
 */
public class PayExecutor {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private Callback callback;

    public PayExecutor(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param orderInfo 服务器给出的支付宝订单串或微信支付参数（JSON）
     */
    public void execute(int payType, String orderInfo) {
        // Any payType other than PAY_TYPE_ALIPAY, for example 2 or 0, checks the WeChat package.
        String appPackage = payType == ChoosePayMethodFragment.PAY_TYPE_ALIPAY ? ALIPAY_PACKAGE : WECHAT_PACKAGE;
        try {
            // Flags 0 asks for no extra package data; a missing package throws instead of
            // returning.
            activity.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onPayResult(PayManager.PayCallback.RESULT_APP_NOT_INSTALLED, payType);
            // Returning here keeps the cancel result below from following.
            return;
        }
        // With the app installed, msg is null rather than text.
        callback.onPayResult(PayManager.PayCallback.RESULT_CANCEL, null);
    }

    public interface Callback {
        /**
         * @param result PayManager.PayCallback的结果码
         * @param msg    未安装时为payType，否则为说明文字
         */
        void onPayResult(int result, Object msg);
    }
}
