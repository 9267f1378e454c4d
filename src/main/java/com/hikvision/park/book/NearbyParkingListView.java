/*
 * Callbacks the nearby-parking presenter uses to show a non-empty result list or the empty state.
 */
package com.hikvision.park.book;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * 附近可办理某项业务（预订、车位包）的停车场列表
 */
public interface NearbyParkingListView {

    void showParkingList(List<ParkingInfo> parkingList);

    /**
     * 附近没有可办理的停车场
     */
    void showEmpty();
}
