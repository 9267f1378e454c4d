/*
 * View contract for the nearby map: markers come from all searched parkings, and the list panel
 * shows the filtered and sorted ones.
 */
package com.hikvision.park.main.map;

import com.cloud.api.bean.Collection;
import com.cloud.api.bean.ParkingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图找车位
 */
public interface MapNearbyView {

    /**
     * 按每个停车场的 isVisible 显示或隐藏其标记
     */
    void refreshMarkerVisibility(List<ParkingInfo> parkingInfos);

    void collapseList();

    /**
     * 用本次查询的全部停车场更新地图标记，不在其中的标记移除
     */
    void renderParkingMarkers(List<ParkingInfo> parkingInfoList);

    /**
     * 显示列表；列表对象只在第一次传入，之后原地更新
     *
     * @param immediate true 表示新查询的结果，有结果时半展开列表
     */
    void showParkingList(ArrayList<ParkingInfo> parkingList, boolean immediate);

    /**
     * 刷新已有标记的剩余车位等信息
     */
    void updateMarkers(List<ParkingInfo> parkingList);

    void showNoCollectionToast();

    /**
     * Redraws the list from the object first passed to showParkingList, after a sort or a refresh.
     */
    void refreshList();

    void showSearchFail();

    /**
     * @param count 筛选后的附近停车场数
     */
    void onNearbyCount(int count);

    void showCollectionPopup(List<Collection> collections);

    /**
     * Called only after the first search result has been shown.
     */
    void showGuideIfNeeded();
}
