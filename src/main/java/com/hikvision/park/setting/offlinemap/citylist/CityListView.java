/*
 * Callbacks the city list presenter uses to show the list, the located city, confirm dialogs and
 * short notices. OfflineMapCityListFragment implements them.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.ArrayList;

interface CityListView {

    void showCityList(ArrayList<OfflineMapInfo> cityList);

    void showCurrentCity(String cityName);

    void showLocateFailed();

    void showDownloadConfirm(OfflineMapInfo city);

    void showNoOfflineMap();

    void showDownloadingToast();

    void showListLoadFailed();

    void showAlreadyDownloaded();

    void showRedownloadConfirm(OfflineMapInfo city);
}
