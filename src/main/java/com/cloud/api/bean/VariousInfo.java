/*
 * Read-only Gson bean of counters for the profile page; each is an Integer, so a counter the
 * server leaves out is null rather than 0 and needs a check before showing.
 */
package com.cloud.api.bean;

/**
 * “我的”页面的各项统计
 */
public class VariousInfo extends BaseBean {
    /**
     * In fen, so 2050 shows as 20.50.
     */
    private Integer amount; // 账户余额，单位分
    private Integer collectionNum; // 收藏车场数
    private Integer couponNum; // 优惠券数
    private Integer lockNum; // 车位锁数
    private Integer parkingBillNum; // 待缴停车费账单数
    private Integer vehicleNum; // 车辆数

    public Integer getAmount() {
        return amount;
    }

    public Integer getCollectionNum() {
        return collectionNum;
    }

    public Integer getCouponNum() {
        return couponNum;
    }

    public Integer getLockNum() {
        return lockNum;
    }

    public Integer getParkingBillNum() {
        return parkingBillNum;
    }

    public Integer getVehicleNum() {
        return vehicleNum;
    }
}
