/*
 * Locates the device once, then searches nearby parkings filtered by the parking type given at
 * construction. onViewAttached creates and initialises the LocationHelper, so loadParkingList only
 * works after a view is attached. The location callback stops locating, sends the search, and
 * shows either the list or the empty state. stopLocating, which the base class calls when the view
 * detaches, also stops the helper.
 */
package com.hikvision.park.book;

import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.map.LocationHelper;
import com.hikvision.park.common.util.ParkingTypeParams;

/**
 * 定位一次，再按停车类型（{@link ParkingTypeParams}）查询附近的停车场
 */
public class NearbyParkingListPresenter extends BasePresenter<NearbyParkingListView> {
    /**
     * Passed through ParkingTypeParams.buildParkingParams to build the filter for each search.
     */
    private final int parkingType;
    private LocationHelper locationHelper;

    /**
     * @param parkingType 1 包期车位，2 联网预订
     */
    public NearbyParkingListPresenter(int parkingType) {
        this.parkingType = parkingType;
    }

    @Override
    protected void onViewAttached(NearbyParkingListView view) {
        super.onViewAttached(view);
        locationHelper = new LocationHelper();
        locationHelper.init(getContext());
    }

    @Override
    protected void stopLocating() {
        super.stopLocating();
        locationHelper.stop();
    }

    public void loadParkingList() {
        locationHelper.setCallback((lat, lng) -> {
            // 单次定位，获取到结果立即停止
            locationHelper.stop();
            request(api.searchParkings(String.valueOf(lat), String.valueOf(lng), 0,
                    ParkingTypeParams.buildParkingParams(parkingType), 0, 0), result -> {
                if (result.getList() == null || result.getList().isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().showParkingList(result.getList());
                }
            });
        });
        locationHelper.start();
    }
}
