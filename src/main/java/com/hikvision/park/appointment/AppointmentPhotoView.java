package com.hikvision.park.appointment;

import androidx.annotation.StringRes;

import java.io.File;

/**
 * Photo page contract: loading, showing a photo with its plate number, messages, errors and dialog
 * dismissal.
 */
public interface AppointmentPhotoView extends AppointmentView {

    /**
     * 展示加载中
     */
    void showLoading();

    /**
     * 展示照片
     *
     * @param picFile  图片文件
     * @param plateNo  车牌号
     */
    void showPhoto(File picFile, String plateNo);

    /**
     * 显示消息
     */
    void showMessage(@StringRes int resId);

    /**
     * 显示错误
     */
    void showError(String errMsg);

    /**
     * 取消对话框
     */
    void dismissDialog();

}
