/*
 * Common view abilities that presenters use for toasts and for the loading dialog opened and
 * closed by request.
 */
package com.hikvision.park.common.base;

/**
 * MVP中View的公共能力
 */
public interface BaseView {

    /**
     * @param success true为操作成功的提示，false为错误或警告
     */
    void showToast(String msg, boolean success);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
