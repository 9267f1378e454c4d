/*
 * Callbacks the detail presenter uses to render a park, open follow-up screens and report results;
 * ParkingDetailFragment implements them.
 */
package com.hikvision.park.detail;

import com.cloud.api.bean.ParkingInfo;

/**
 * 停车场详情。
 **/
public interface ParkingDetailView {

    void openNavigation(String name, String latitude, String longitude);

    void showShareDialog(Integer parkId, String parkName);

    void showParkingDetail(ParkingInfo parkingInfo);

    void gotoBookOrder(ParkingInfo parkingInfo);

    void showMultipleDialog(ParkingInfo parkingInfo);

    void gotoAppointment(ParkingInfo parkingInfo);

    void showLocation(Double latitude, Double longitude);

    void onCollectSuccess();

    void onCollectCanceled();

    /**
     * Shown when a bag, book or appointment action meets a park that is not operating.
     */
    void showNotOperating();
}
