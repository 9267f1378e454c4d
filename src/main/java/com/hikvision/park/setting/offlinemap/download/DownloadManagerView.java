package com.hikvision.park.setting.offlinemap.download;

import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.List;

/**
 * Driven by the presenter. Every position refers to the presenter's lists, which the fragment's
 * adapters share.
 */
interface DownloadManagerView {

    /**
     * 显示已下载和下载中的离线地图列表
     *
     * @param downloadedList  已下载列表
     * @param downloadingList 下载中的列表
     */
    void showOfflineMaps(List<OfflineMapInfo> downloadedList, List<OfflineMapInfo> downloadingList);

    /**
     * 刷新数据
     */
    void refreshView();

    /**
     * 显示更新离线地图的确认对话框
     *
     * @param position item位置
     * @param cityId   城市id
     */
    void showUpdateConfirm(int position, int cityId);

    /**
     * 显示离线地图删除确认对话框
     *
     * @param listType 列表类型，0为下载中的列表
     * @param position 位置
     * @param cityName 城市名称
     */
    void showDeleteConfirm(int listType, int position, String cityName);

}
