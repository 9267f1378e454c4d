package com.hikvision.park.appointment;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * Adds parking list display and a loading flag to the appointment view contract.
 */
public interface ParkingListView extends AppointmentView {

    /**
     * 显示停车场列表
     *
     * @param parkingInfoList 待展示的停车场列表
     */
    void showParkingList(List<ParkingInfo> parkingInfoList);

    /**
     * 设置是否正在加载
     *
     * @param loading true或false
     */
    void setLoading(boolean loading);
}
