/*
 * Base Activity that provides the BaseView feedback calls: short toasts and a single loading
 * dialog. The loadingDialog field is shared between show and dismiss. Repeated show calls open one
 * dialog until dismiss clears the field.
 */
package com.hikvision.park.common.base;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.dialog.LoadingDialog;

/**
 * Activity形式的View，提供提示和加载框
 */
public abstract class MvpActivityBaseView extends AppCompatActivity implements BaseView {

    /**
     * Null while no dialog is open. showLoadingDialog sets it and dismissLoadingDialog clears it,
     * so the next show creates a fresh dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showToast(String msg, boolean success) {
        ToastUtils.showShortToast(this, msg, success);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, "", true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
