/*
 * Callbacks through which the record presenter drives the list screen.
 */
package com.hikvision.park.user.park.record;

import com.cloud.api.bean.ParkRecordInfo;

import java.util.List;

interface ParkRecordListView {

    void showRecords(List<ParkRecordInfo> list);

    void notifyDataChanged();

    void showNoMore();
}
