/*
 * Gets one location fix and loads the stagger-peak parking lots near it, caching the filtered list
 * for later requests. requestParkingList shows loading, sets a callback on the LocationHelper made
 * in onViewAttached, and starts it. The callback clears loading and calls loadParkingList, which
 * serves the cached list or asks the server. The helper is stopped after the first result in
 * either case.
 */
package com.hikvision.park.appointment.parkinglist;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.appointment.AppointmentBillCallback;
import com.hikvision.park.appointment.ParkingListView;
import com.hikvision.park.appointment.common.BaseAppointmentAuthPresenter;
import com.hikvision.park.common.map.LocationHelper;
import com.hikvision.park.common.util.ParkingListFilter;
import com.hikvision.park.common.util.ParkingTypeParams;

import java.util.List;

public class AppointmentListPresenter extends BaseAppointmentAuthPresenter<ParkingListView> implements
        AppointmentBillCallback {
    private List<ParkingInfo> parkingList;
    private LocationHelper locationHelper;

    @Override
    protected void stopLocating() {
        super.stopLocating();
        // locationHelper exists only after onViewAttached, so this must not run before the view is
        // attached.
        locationHelper.stop();
    }

    @Override
    protected void onViewAttached(ParkingListView view) {
        super.onViewAttached(view);
        locationHelper = new LocationHelper();
        locationHelper.init(getContext());
    }

    public void requestParkingList() {
        getView().setLoading(true);
        // Each request replaces the callback, so only the latest request reacts to the fix.
        locationHelper.setCallback((lat, lng) -> {
            getView().setLoading(false);
            loadParkingList(lat, lng);
        });
        locationHelper.start();
    }

    private void loadParkingList(double lat, double lng) {
        // 如果已缓存, 本地获取
        if (parkingList != null) {
            // The cached list is served as-is, whatever the new coordinates are.
            getView().showParkingList(parkingList);
            locationHelper.stop();
            return;
        }

        // 否则从服务器上获取
        request(api.searchParkings(String.valueOf(lat),
                String.valueOf(lng), 0, ParkingTypeParams.buildParkingParams(918),
                0, 0), response -> {
            // The list is cached before the filter runs, so the cached copy also ends up filtered.
            parkingList = response.getList();

            ParkingListView view = getView();
            // The predicate matches lots with no stagger-peak spaces or that are offline.
            // The filter removes them from the cached parkingList itself.
            ParkingListFilter.filter(parkingList, parkingInfo -> parkingInfo.getLeftStaggerPeakNum() == 0 || parkingInfo.getIsOnline() == 0);
            view.showParkingList(parkingList);

            // 单次定位，获取到结果立即停止
            locationHelper.stop();
        });
    }
}
