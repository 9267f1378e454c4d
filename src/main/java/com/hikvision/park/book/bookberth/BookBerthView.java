/*
 * Declares the callbacks a berth-booking screen offers its presenter: floors and berths, package
 * choice, berth details, plate hints, booking success, countdown, booking status, selection
 * clearing, and loading, empty and failure states. Only signatures are defined here, so which
 * calls come first and how often they run rests with the implementing screen and the presenter
 * that drives it.
 */
package com.hikvision.park.book.bookberth;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;

import java.util.List;

interface BookBerthView {

    /**
     * 显示停车场的车位楼层信息
     */
    void showBerthFloors(List<ParkingFloorInfo> floors, Berth defaultBerth);

    /**
     * 显示车位
     */
    void showFloorBerths(List<ParkingFloorInfo> floors, Berth lastSelectedBerth);

    void showMessage(String msg);

    void showPackages(List<BasePackage> allPackages, int defaultPkgIdx);

    void showEmpty();

    void hideLoading();

    void showLoadFailed();

    /**
     * 显示车位详情
     */
    void showBerthDetail(int freeNum, int totalNum, String parkName,
                         int lockStatus, String berthNo, int leaseRate,
                         int bookDelFee, int bookTimeLimit);

    /**
     * 显示选中的车位
     */
    void showSelectedBerth(Berth berth);

    /**
     * 显示套餐列表
     */
    void showPackageList(List<BasePackage> pkgList);

    /**
     * 显示车牌提示
     *
     * @param remainChance 剩余尝试次数
     * @param desc         提示描述
     */
    void showPlateHint(String remainChance, String desc);

    void showBookSuccess();

    /**
     * 显示倒计时
     *
     * @param minute 分钟
     * @param second 秒
     */
    void showCountdown(int minute, int second);

    /**
     * 显示车位预订状态
     */
    void showBerthStatus(int status);

    /**
     * 清除选中的车位
     */
    void clearSelection();

    void setBookable(boolean bookable);

    void hideProgress();
}
