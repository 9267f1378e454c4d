/*
 * Single callback the presenter calls after a successful launch request.
 */
package com.hikvision.park.agv.launchagv;

/**
 * 确认停车提交
 */
interface ConfirmParkingView {

    void showSuccessDialog();
}
