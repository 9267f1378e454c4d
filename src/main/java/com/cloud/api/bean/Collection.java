/*
 * Describes one parking lot entry: ids, name, address, type, space counts, a rule text and several
 * int flags, with three helpers that turn flags into booleans. Only some fields have setters; the
 * rest, such as the flags, chargingRule and leftParkingSpaceNum, can only be read through this
 * class.
 */
package com.cloud.api.bean;

/**
 * The simple name matches java.util.Collection, so a file that uses both must write one of them
 * with its full package name.
 */
public class Collection extends BaseBean {


    private Integer collectionId;
    private Integer parkId;
    private String parkingName;
    private Integer parkingType;
    private Integer totalParkingSpaceNum;
    private Integer leftParkingSpaceNum;
    private String parkingAddr;
    private Integer canBeCharge;
    private Integer canBeBooked;
    private Integer canBeBaged; // 车牌授权状态, 1,未授权。2车牌授权中。3, 已授权，4. 授权失败
    private Integer isDelete;
    private Integer isOnline; // 停车场是否在线, 0 不在线, 1 在线
    private String chargingRule;
    private int supportStaggerPeak; //是否支持停车错峰

    /**
     * True for 1 and 2 only; null, 3 or 4 give false, and the null check keeps the comparisons
     * from unboxing a null and throwing NullPointerException.
     */
    public boolean canBeBaged() {
        return canBeBaged != null && (canBeBaged == 1 || canBeBaged ==2);
    }

    public Integer getCanBeBaged() {
        return canBeBaged;
    }

    public Integer getCanBeBooked() {
        return canBeBooked;
    }

    public Integer getCanBeCharge() {
        return canBeCharge;
    }

    public String getChargingRule() {
        return chargingRule;
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    /**
     * True only when isDelete is exactly 1; null, 0 or any other value gives false.
     */
    public boolean isDelete() {
        return isDelete != null && isDelete == 1;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public Integer getLeftParkingSpaceNum() {
        return leftParkingSpaceNum;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public Integer getTotalParkingSpaceNum() {
        return totalParkingSpaceNum;
    }

    /**
     * supportStaggerPeak is a primitive int, so it starts at 0 and this returns false unless the
     * value was filled in as 1.
     */
    public boolean isSupportStaggerPeak() {
        return supportStaggerPeak == 1;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setParkingType(Integer parkingType) {
        this.parkingType = parkingType;
    }

    public void setTotalParkingSpaceNum(Integer totalParkingSpaceNum) {
        this.totalParkingSpaceNum = totalParkingSpaceNum;
    }
}
