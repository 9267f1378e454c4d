/*
 * Lists what the scan presenter can ask of its screen: error messages that close the page, the
 * coupon success display, and moves to parking confirmation or to adding a lock.
 */
package com.hikvision.park.qrcode;

import com.cloud.api.bean.HikLock;

/**
 * @desc : 扫描二维码view
 */
public interface ScanQRCodeView {

    /**
     * 二维码类型错误
     */
    void showQRCodeTypeError();

    /**
     * 二维码错误
     */
    void showQRCodeError();

    /**
     * 显示服务器返回的错误信息并关闭页面
     */
    void showErrorAndFinish(String msg);

    /**
     * 服务器或网络异常
     */
    void showServerError();

    /**
     * 网络未连接
     */
    void showNetworkError();

    /**
     * 显示领券成功
     */
    void showCouponSuccess();

    /**
     * 导航到停车界面
     */
    void navigateToParking(Integer parkId);

    void navigateToAddLock(HikLock hikLock);
}
