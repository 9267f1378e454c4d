/*
 * Carries space and revenue statistics for a parking lot: current free and total space counts, a
 * today snapshot and a multi-day snapshot, both of type StatisticsDate, plus a list of ParkingInfo
 * entries. All members are plain accessors except getParkingInfoList(), which substitutes an empty
 * list for null.
 */
package com.cloud.api.bean;

import java.util.ArrayList;
import java.util.List;

public class ParkingStatisticsInfo extends BaseBean {
    /**
     * Kept as the string the server sent; nothing here parses it.
     */
    private String currentStatisticsTime; // 当前统计时间
    private Integer leftBookSpaceNum;// 预约泊位，剩余车位数
    private Integer leftParkingSpaceNum;// 停车泊位，剩余车位数
    /**
     * Same StatisticsDate type as todayData, so the two snapshots differ only by the field that
     * holds them.
     */
    private StatisticsDate manyDaysData;  //本月(注意跨月数据处理)
    private Integer parkId; // 停车场ID
    /**
     * Each element is a full ParkingInfo, so that class's own null handling, such as getPics(),
     * applies per entry.
     */
    private List<ParkingInfo> parkingInfoList; // 充电信息
    private String parkingName;// 停车场名称
    private Integer parkingType;//场库类型：0多层车库、1立体车库、2地面车库
    private StatisticsDate todayData; // 当日数据
    private Integer totalBookSpaceNum;//预约泊位，车位总数
    private Integer totalParkingSpaceNum;//停车泊位车位总数


    public String getCurrentStatisticsTime() {
        return currentStatisticsTime;
    }

    public void setCurrentStatisticsTime(String currentStatisticsTime) {
        this.currentStatisticsTime = currentStatisticsTime;
    }

    public Integer getLeftBookSpaceNum() {
        return leftBookSpaceNum;
    }

    public void setLeftBookSpaceNum(Integer leftBookSpaceNum) {
        this.leftBookSpaceNum = leftBookSpaceNum;
    }

    public Integer getLeftParkingSpaceNum() {
        return leftParkingSpaceNum;
    }

    public void setLeftParkingSpaceNum(Integer leftParkingSpaceNum) {
        this.leftParkingSpaceNum = leftParkingSpaceNum;
    }

    public StatisticsDate getManyDaysData() {
        return manyDaysData;
    }

    public void setManyDaysData(StatisticsDate manyDaysData) {
        this.manyDaysData = manyDaysData;
    }

    public Integer getParkId() {
        return parkId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public List<ParkingInfo> getParkingInfoList() {
        // Never null. When nothing was set it returns a fresh empty ArrayList that is not stored
        // back, so items added to it are lost; otherwise it returns the stored list itself.
        return parkingInfoList == null? new ArrayList<>():parkingInfoList;
    }

    public void setParkingInfoList(List<ParkingInfo> parkingInfoList) {
        this.parkingInfoList = parkingInfoList;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public void setParkingType(Integer parkingType) {
        this.parkingType = parkingType;
    }

    public StatisticsDate getTodayData() {
        return todayData;
    }

    public void setTodayData(StatisticsDate todayData) {
        this.todayData = todayData;
    }

    public Integer getTotalBookSpaceNum() {
        return totalBookSpaceNum;
    }

    public void setTotalBookSpaceNum(Integer totalBookSpaceNum) {
        this.totalBookSpaceNum = totalBookSpaceNum;
    }

    public Integer getTotalParkingSpaceNum() {
        return totalParkingSpaceNum;
    }

    public void setTotalParkingSpaceNum(Integer totalParkingSpaceNum) {
        this.totalParkingSpaceNum = totalParkingSpaceNum;
    }
}
