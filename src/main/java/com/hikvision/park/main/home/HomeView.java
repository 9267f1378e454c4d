/*
 * View contract for the home screen; each section has a show and hide pair, and the multi-bill
 * list is handed over once before later refresh calls.
 */
package com.hikvision.park.main.home;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * 首页
 */
public interface HomeView {

    /**
     * Called only with a non-empty list; an empty or failed advert load calls showEmptyBanner
     * instead.
     */
    void showBanners(List<AdvertisingInfo> advertisingInfos);

    void showEmptyBanner();

    /**
     * @param parkingState 1 停车中，其他为未停车
     */
    void updateRegisterItemName(Integer parkingState);

    void showParkingArrears(List<ParkRecordInfo> parkingArrearsRecords);

    void hideParkingArrears();

    void showParkingBill(ParkRecordInfo parkRecord);

    void goParkingRegist();

    void openAdvert(AdvertisingInfo advert);

    /**
     * Receives the unique id, park id and record id taken from the registered berth info.
     */
    void openParkRecordDetail(String uniqueId, Integer parkId, Long recordId);

    /**
     * 显示多张停车账单；之后列表内容变化时调用 {@link #refreshParkingBillList()}
     */
    void showParkingBillList(List<ParkRecordInfo> parkingBillRecords);

    void refreshParkingBillList();

    void hideParkingBill();

    void showNearbyParking(List<ParkingInfo> parkingList);

    /**
     * @param presetAmount 预付金额，单位分
     */
    void showPresetAmount(Integer presetAmount);

    void showBookOrders(List<BookOrderInfo> orders);

    void hideBookOrder();

    void showNoParkingNearby();
}
