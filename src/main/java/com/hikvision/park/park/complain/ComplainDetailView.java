/*
 * Callbacks that ComplainDetailPresenter uses to hand results and errors to the detail screen.
 */
package com.hikvision.park.park.complain;

import androidx.annotation.NonNull;

import com.cloud.api.bean.BillComplainInfo;

interface ComplainDetailView {

    void showContentEmpty();

    void showComplainDetail(BillComplainInfo billComplainInfo);

    void showCallDialog(@NonNull String phone);

    void showPhoneNotConfigured();
}
