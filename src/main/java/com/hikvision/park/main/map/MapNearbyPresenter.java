/*
 * Drives the nearby-parking map. A search at a location fills allParkings, then markVisible flags
 * each parking by the type and label filters and rebuilds shownParkings in the chosen sort order.
 * The view gets markers for all parkings plus the shown list. Filter and sort changes rerun this
 * on the stored data without a new request. A main-thread handler repeats refresh every
 * REFRESH_PERIOD until stopRefresh. Each refresh re-queries the last location and replaces
 * matching parkings by park id.
 */
package com.hikvision.park.main.map;

import android.os.Handler;
import android.os.Looper;

import com.cloud.api.bean.Collection;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图找车位：查询定位点附近的停车场，按场库类型和业务标签筛选、按距离或剩余车位排序，
 * 显示期间定时刷新
 */
public class MapNearbyPresenter extends BasePresenter<MapNearbyView> {

    /** 定时刷新的间隔（毫秒） */
    static final long REFRESH_PERIOD = 30000L;

    /** 排序：1 距离最近，2 空位最多 */
    private int sortType = 1;
    /** 场库类型：0 全部，1 停车场，2 路边停车 */
    private int parkingTypeFilter;
    /** 选中的标签：1 可预订，2 可包月，3 可充电，4 错峰；为空不筛选 */
    private final List<String> labelIds = new ArrayList<>();

    /** 本次查询到的全部停车场 */
    private final List<ParkingInfo> allParkings = new ArrayList<>();
    /** 筛选、排序后显示在列表中的停车场；交给列表后原地更新 */
    private final ArrayList<ParkingInfo> shownParkings = new ArrayList<>();
    /**
     * Set after the first search result; until then filter and sort changes update no list, and
     * refresh skips refreshList.
     */
    private boolean listShown;

    /**
     * False until searchNearby runs, so refreshes scheduled before any search only reschedule
     * themselves.
     */
    private boolean located;
    private double latitude;
    private double longitude;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can find and cancel every pending post of it.
     */
    private final Runnable refreshTask = this::refresh;

    public void setSortType(int sortType) {
        this.sortType = sortType;
        // Sorting only reorders shownParkings in place; visibility flags and markers stay as they
        // are.
        sort();
        if (listShown) {
            getView().refreshList();
        }
    }

    public void setParkingTypeFilter(int parkingTypeFilter) {
        this.parkingTypeFilter = parkingTypeFilter;
        applyFilter();
    }

    public void filterByLabels(List<String> labelIds) {
        this.labelIds.clear();
        this.labelIds.addAll(labelIds);
        applyFilter();
    }

    public void clearLabelFilter() {
        labelIds.clear();
        applyFilter();
    }

    public void searchNearby(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        located = true;
        request(api.searchParkings(String.valueOf(latitude), String.valueOf(longitude), 0, "", 0, 0),
                false, result -> {
                    allParkings.clear();
                    if (result.getList() != null) {
                        allParkings.addAll(result.getList());
                    }
                    markVisible();
                    getView().renderParkingMarkers(allParkings);
                    // Read before listShown is set, so the guide is offered only after the first
                    // search result.
                    boolean firstList = !listShown;
                    listShown = true;
                    // true marks a fresh search result; the same shownParkings object is passed on
                    // every call.
                    getView().showParkingList(shownParkings, true);
                    getView().onNearbyCount(shownParkings.size());
                    if (shownParkings.isEmpty()) {
                        getView().collapseList();
                    }
                    if (firstList) {
                        getView().showGuideIfNeeded();
                    }
                }, error -> getView().showSearchFail());
    }

    public void loadCollections() {
        request(api.fetchCollections(0, 100), collections -> {
            List<Collection> list = collections.getList();
            if (list == null || list.isEmpty()) {
                getView().showNoCollectionToast();
            } else {
                getView().showCollectionPopup(list);
            }
        });
    }

    /**
     * delay 毫秒后刷新，之后每 {@link #REFRESH_PERIOD} 刷新一次，直到 {@link #stopRefresh()}
     */
    public void startRefresh(long delay) {
        // Removing first leaves at most one pending refresh, so repeated calls do not stack
        // timers.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delay);
    }

    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * 重新查询上次的位置，更新已有停车场的信息
     */
    private void refresh() {
        // The next run is posted before any check, so the cycle continues even with no location or
        // a failed request.
        handler.postDelayed(refreshTask, REFRESH_PERIOD);
        if (!located) {
            return;
        }
        request(api.searchParkings(String.valueOf(latitude), String.valueOf(longitude), 0, "", 0, 0),
                false, result -> {
                    if (result.getList() == null) {
                        return;
                    }
                    // Only parkings already in allParkings are replaced; new ones in the response
                    // are not added, and ones missing from it stay. For n fresh and m existing
                    // entries this takes n times m comparisons.
                    for (ParkingInfo fresh : result.getList()) {
                        for (int i = 0; i < allParkings.size(); i++) {
                            if (allParkings.get(i).getParkId().equals(fresh.getParkId())) {
                                allParkings.set(i, fresh);
                            }
                        }
                    }
                    markVisible();
                    getView().updateMarkers(allParkings);
                    if (listShown) {
                        getView().refreshList();
                    }
                });
    }

    /**
     * Markers remain for all parkings and only their visibility changes; false tells the view this
     * is not a new search.
     */
    private void applyFilter() {
        markVisible();
        getView().refreshMarkerVisibility(allParkings);
        if (listShown) {
            getView().showParkingList(shownParkings, false);
            getView().onNearbyCount(shownParkings.size());
        }
    }

    /**
     * 按筛选条件标记每个停车场是否可见，并重建显示的列表
     */
    private void markVisible() {
        shownParkings.clear();
        for (ParkingInfo parkingInfo : allParkings) {
            boolean visible = matchesType(parkingInfo) && matchesLabels(parkingInfo);
            // The flag is stored on the parking objects themselves, which refreshMarkerVisibility
            // reads.
            parkingInfo.setVisible(visible);
            if (visible) {
                shownParkings.add(parkingInfo);
            }
        }
        sort();
    }

    /**
     * 路边停车为地面格挡（场库类型2），其余为停车场
     */
    private boolean matchesType(ParkingInfo parkingInfo) {
        boolean roadside = parkingInfo.getParkingType() != null && parkingInfo.getParkingType() == 2;
        // Filter 0 passes everything and 2 passes only type 2. Filter 1 passes anything else,
        // including a null type. For example, a null type matches filter 1 but not filter 2.
        return parkingTypeFilter == 0 || (parkingTypeFilter == 2) == roadside;
    }

    private boolean matchesLabels(ParkingInfo parkingInfo) {
        // Every selected label must match; an empty list matches all parkings, and unknown ids are
        // ignored.
        for (String labelId : labelIds) {
            boolean matched;
            switch (labelId) {
                case "1":
                    matched = isOne(parkingInfo.getCanBeBooked());
                    break;
                case "2":
                    matched = parkingInfo.canBeBaged();
                    break;
                case "3":
                    matched = isOne(parkingInfo.getCanBeCharge());
                    break;
                case "4":
                    matched = parkingInfo.getSupportStaggerPeak() == 1;
                    break;
                default:
                    matched = true;
                    break;
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOne(Integer value) {
        return value != null && value == 1;
    }

    private void sort() {
        Comparator<ParkingInfo> comparator;
        // Sort type 2 orders by free spaces, most first; any other value orders by distance,
        // nearest first. Nulls go last in both, e.g. spaces 5, null, 12 sort to 12, 5, null.
        if (sortType == 2) {
            comparator = Comparator.comparing(ParkingInfo::getLeftParkingSpaceNum,
                    Comparator.nullsLast(Comparator.reverseOrder()));
        } else {
            comparator = Comparator.comparing(ParkingInfo::getDistance, Comparator.nullsLast(Comparator.naturalOrder()));
        }
        Collections.sort(shownParkings, comparator);
    }
}
