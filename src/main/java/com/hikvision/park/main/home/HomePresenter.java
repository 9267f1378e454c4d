/*
 * Backs the home screen with independent requests: adverts for the banner, the registered-berth
 * state for the register entry, active booking orders, pending bills, and parkings near a
 * location. Pending bills are split into bills still parking and arrears. Each handler maps a null
 * or empty result list to a hide or empty call on the view. Adverts and the multi-bill list are
 * kept here because later calls read them. Banner clicks index into adverts, and the bill list is
 * handed to the view once and then refilled in place.
 */
package com.hikvision.park.main.home;

import android.text.TextUtils;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.RegisteredBerthInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：广告、停车登记状态、当前停车账单与欠费、进行中的预订和附近停车场
 */
public class HomePresenter extends BasePresenter<HomeView> {

    /** 首页广告的业务类型 */
    private static final int ADVERT_TYPE_HOME = 1;
    /** 停车账单列表的查询类型：用户全部车牌的待缴账单 */
    private static final int RECORD_TYPE_USER_PLATES = 4;
    /** 待缴账单中停车中的账单，其余为欠费 */
    private static final int BILL_PARKING = 1;
    /** 预订列表的查询类型：进行中的预订 */
    private static final int BOOK_TYPE_ACTIVE = 1;

    /**
     * Replaced on each advert load; onBannerClick indexes into it, so positions refer to the
     * banners from the last load.
     */
    private List<AdvertisingInfo> adverts = new ArrayList<>();
    /**
     * 交给首页账单列表的列表，之后原地更新；列表显示过一次后只通知刷新
     */
    private final List<ParkRecordInfo> parkingBills = new ArrayList<>();
    private boolean billListShown;

    public void loadAdverts() {
        request(api.fetchAdvertisingInfo(ADVERT_TYPE_HOME), false, result -> {
            adverts = result.getList() == null ? new ArrayList<>() : result.getList();
            if (adverts.isEmpty()) {
                getView().showEmptyBanner();
            } else {
                getView().showBanners(adverts);
            }
        }, error -> getView().showEmptyBanner());
    }

    /**
     * 点击广告打开其链接，没有链接的广告不响应
     */
    public void onBannerClick(int position) {
        // The size check makes out-of-range positions do nothing, e.g. position 3 with 2 adverts
        // is ignored.
        if (position < adverts.size() && !TextUtils.isEmpty(adverts.get(position).getAdvertUrl())) {
            getView().openAdvert(adverts.get(position));
        }
    }

    /**
     * 查询停车登记状态，更新登记入口的名称
     *
     * @param goOn true 表示点击了登记入口：已登记时打开该次停车的账单，否则进入停车登记
     */
    public void queryParkingState(boolean goOn) {
        // goOn is also passed to request. The handler always updates the entry name and stops
        // there when goOn is false.
        request(api.fetchRegisteredBerth(), goOn, info -> {
            int parkingState = isRegistered(info) ? 1 : 0;
            getView().updateRegisterItemName(parkingState);
            if (!goOn) {
                return;
            }
            if (parkingState == 1) {
                // The preset amount is shown only when present and above 0, and the bill detail
                // opens either way.
                if (info.getPresetAmount() != null && info.getPresetAmount() > 0) {
                    getView().showPresetAmount(info.getPresetAmount());
                }
                getView().openParkRecordDetail(info.getUniqueId(), info.getParkId(), info.getRecordId());
            } else {
                getView().goParkingRegist();
            }
        });
    }

    private static boolean isRegistered(RegisteredBerthInfo info) {
        // Register status 0 counts as parking; null or any other value counts as not parking.
        return info.getRegisterStatus() != null && info.getRegisterStatus() == 0;
    }

    public void loadBookOrders() {
        // Only the first 20 active orders are asked for, starting from 0.
        request(api.fetchBookOrderList(0, 20, BOOK_TYPE_ACTIVE), false, result -> {
            List<BookOrderInfo> orders = result.getList();
            if (orders == null || orders.isEmpty()) {
                getView().hideBookOrder();
            } else {
                getView().showBookOrders(orders);
            }
        });
    }

    /**
     * 待缴账单分为停车中的账单（一张或多张）和欠费
     */
    public void loadParkRecords() {
        request(api.fetchParkRecords(RECORD_TYPE_USER_PLATES, 0, 1000, ""), false, result -> {
            List<ParkRecordInfo> parkings = new ArrayList<>();
            List<ParkRecordInfo> arrears = new ArrayList<>();
            if (result.getList() != null) {
                for (ParkRecordInfo record : result.getList()) {
                    // Records whose parkState equals BILL_PARKING go to parkings; a null or any
                    // other state counts as arrears.
                    if (record.getParkState() != null && record.getParkState() == BILL_PARKING) {
                        parkings.add(record);
                    } else {
                        arrears.add(record);
                    }
                }
            }
            // One parking bill gets the single-bill view and two or more get the list. For
            // example, 3 bills refill parkingBills, and on any load after the first they only
            // trigger refreshParkingBillList.
            if (parkings.isEmpty()) {
                getView().hideParkingBill();
            } else if (parkings.size() == 1) {
                getView().showParkingBill(parkings.get(0));
            } else {
                parkingBills.clear();
                parkingBills.addAll(parkings);
                if (billListShown) {
                    getView().refreshParkingBillList();
                } else {
                    billListShown = true;
                    getView().showParkingBillList(parkingBills);
                }
            }
            // Arrears are shown or hidden independently of the parking bills above.
            if (arrears.isEmpty()) {
                getView().hideParkingArrears();
            } else {
                getView().showParkingArrears(arrears);
            }
        });
    }

    public void searchNearbyParking(double latitude, double longitude) {
        request(api.searchParkings(String.valueOf(latitude), String.valueOf(longitude), 0, "", 0, 0),
                false, result -> {
                    List<ParkingInfo> parkingList = result.getList();
                    if (parkingList == null || parkingList.isEmpty()) {
                        getView().showNoParkingNearby();
                    } else {
                        getView().showNearbyParking(parkingList);
                    }
                });
    }
}
