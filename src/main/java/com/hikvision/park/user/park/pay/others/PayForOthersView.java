/*
 * Callbacks through which PayForOthersPresenter shows, refreshes or hides the query history,
 * updates the advert banner, opens an advert page and moves on to the parking bill list.
 */
package com.hikvision.park.user.park.pay.others;

import com.cloud.api.bean.AdvertisingInfo;

import java.util.List;

interface PayForOthersView {

    /**
     * 显示历史
     */
    void showHistory(List<String> history);

    /**
     * 刷新历史列表
     */
    void refreshHistory();

    /**
     * 隐藏历史记录
     */
    void hideHistory();

    /**
     * 显示广告
     */
    void showBanners(List<AdvertisingInfo> adverts);

    /**
     * 显示默认广告位
     */
    void showDefaultBanner();

    /**
     * 打开广告页面
     */
    void openAdvert(AdvertisingInfo advertisingInfo);

    /**
     * 跳转到停车账单查询列表页面
     */
    void navigateToParkingBills(String plateNo);
}
