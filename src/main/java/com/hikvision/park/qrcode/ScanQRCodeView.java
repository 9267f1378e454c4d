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
     * 显示领券成功
     */
    void showCouponSuccess();

    /**
     * 导航到停车界面
     */
    void navigateToParking(Integer parkId);

    /**
     * Opens the confirm-add-lock screen for the lock looked up from the scanned code.
     */
    void navigateToAddLock(HikLock hikLock);
}
