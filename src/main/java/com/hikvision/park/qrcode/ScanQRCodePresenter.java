/*
 * Turns a scanned string into one action on ScanQRCodeView through server requests.
 * handleScanResult fetches the code's business type and dispatches on it. Type 3, like the
 * fragment's lock mode, moves on to queryLock, which fetches the lock and hands it to the view.
 * handleError maps each failure to one view call, and each of those closes the page.
 */
package com.hikvision.park.qrcode;

import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.analytics.Analytics;

/**
 * @desc : 扫描二维码
 */
public class ScanQRCodePresenter extends BasePresenter<ScanQRCodeView> implements QRCodeResultHandler {

    @Override
    protected void attachView(ScanQRCodeView view) {
        super.attachView(view);
    }

    /**
     * 请求出错时提示并关闭扫码页面
     */
    @Override
    protected void handleError(Throwable e) {
        PLog.e(e);
        if (e instanceof ApiException) {
            // ApiException shows the server's own message; no-network and any other failure get
            // fixed messages.
            getView().showErrorAndFinish(((ApiException) e).getMsg());
        } else if (e instanceof NoNetworkException) {
            getView().showNetworkError();
        } else {
            getView().showServerError();
        }
    }

    public void handleScanResult(String result) {
        request(api.fetchQRCodeResult(result),
                qrCodeResultBean -> {
                    // A missing type is reported as a bad code, apart from an unknown type, which
                    // gets the type error below.
                    if (qrCodeResultBean.getBusiType() == null) {
                        PLog.e("qrcode result busi type is null!");
                        getView().showQRCodeError();
                        return;
                    }

                    int busiType = qrCodeResultBean.getBusiType();
                    switch (busiType) {
                        case 1:
                            Analytics.onEvent(getContext(), "scan_type", "扫码领券");
                            getView().showCouponSuccess();
                            break;

                        case 2:
                            getView().navigateToParking(qrCodeResultBean.getParkId());
                            break;

                        // Reuses the same scanned text as the lock code: a type 3 result sends it
                        // to fetchHikLockByCode and then to navigateToAddLock.
                        case 3:
                            Analytics.onEvent(getContext(), "scan_type", "扫码添加车位锁");
                            queryLock(result);
                            break;

                        default:
                            getView().showQRCodeTypeError();
                            break;
                    }
                });
    }

    public void queryLock(String lockCode) {
        request(api.fetchHikLockByCode(lockCode),
                hikLock -> getView().navigateToAddLock(hikLock));
    }
}
