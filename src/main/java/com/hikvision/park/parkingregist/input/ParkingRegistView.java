/*
 * Callbacks ParkingRegistPresenter uses to drive ParkingRegistFragment: lookup outcomes, entry
 * confirmations and results, and advert display. Each method that takes a result passes back a
 * code the fragment resends to enterParking.
 */
package com.hikvision.park.parkingregist.input;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * 停车登记页面View层接口。
 *
 */
public interface ParkingRegistView {

    void onBerthNotExist();

    void openAdvert(AdvertisingInfo item);

    void confirmEnterBerth(String action, String berthNumber, int result);

    void confirmModifyBerth(String berthNumber, int result);

    void showAdverts(List<AdvertisingInfo> items);

    void showParkingInfo(ParkingInfo parkingInfo);

    void showEmptyAdverts();

    void chooseParking(List<ParkingInfo> pis);

    void onRegisterSuccess();

    void onEnterSuccess(String action);

    void showMultipleParking(List<ParkingInfo> pis);

}
