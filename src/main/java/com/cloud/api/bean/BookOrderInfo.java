/*
 * Holds one booking order as plain fields, each with a getter and a setter, on top of what
 * OrderBean provides. Times, coordinates, plate and pay type are kept as Strings, and every
 * numeric field is a boxed Integer, so a value that was never set reads as null rather than 0.
 * Callers must therefore null-check before unboxing and parse the strings themselves.
 */
package com.cloud.api.bean;

public class BookOrderInfo extends OrderBean {

    private Integer parkId;
    private Integer orderState;
    private Integer berthType;
    private String cancelTime;
    private Integer cancelTimeLimit;
    private String plateNo;
    private String startTime;
    private String endTime; // 停车结束时间
    private String refundTime;
    /**
     * Latitude and longitude are Strings, so code that needs numbers must parse them, e.g. with
     * Double.parseDouble, and handle a null or malformed value.
     */
    private String latitude;
    private String longitude;
    private String createTime;
    private String parkingAddr;
    private String parkingName;
    private Integer payTimeLimit; // 缴费限制时间
    /**
     * Because this is an Integer, check it for null before assigning it to an int; unboxing a null
     * throws NullPointerException.
     */
    private Integer parkState; // 停车状态，0 未停车，1停车中，2 已离场，该字段不是订单状态，而是停车记录的状态，为null表示没有停车记录
    private Integer plateColor;
    /**
     * Like the other times here this is a String, and cancelTimeLimit and payTimeLimit are bare
     * Integers with no unit recorded in this class.
     */
    private String currSystemTime;
    private HikLock lock;
    private String payType;
    /**
     * Compare boxed fields such as orderId and price with equals or after unboxing; == between two
     * Integer objects compares references and only matches reliably for the cached range -128 to
     * 127.
     */
    private Integer orderId;

    private Integer isCancelable;
    private Integer price;

    /**
     * Does nothing beyond running OrderBean's no-arg constructor.
     */
    public BookOrderInfo() {
    }

    public Integer getBerthType() {
        return berthType;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public Integer getCancelTimeLimit() {
        return cancelTimeLimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrSystemTime() {
        return currSystemTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getIsCancelable() {
        return isCancelable;
    }

    public String getLatitude() {
        return latitude;
    }

    public HikLock getLock() {
        return lock;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public Integer getParkId() {
        return parkId;
    }

    public Integer getParkState() {
        return parkState;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getPayTimeLimit() {
        return payTimeLimit;
    }

    public String getPayType() {
        return payType;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public Integer getPrice() {
        return price;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setBerthType(Integer berthType) {
        this.berthType = berthType;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCancelTimeLimit(Integer cancelTimeLimit) {
        this.cancelTimeLimit = cancelTimeLimit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrSystemTime(String currSystemTime) {
        this.currSystemTime = currSystemTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsCancelable(Integer isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLock(HikLock lock) {
        this.lock = lock;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkState(Integer parkState) {
        this.parkState = parkState;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setPayTimeLimit(Integer payTimeLimit) {
        this.payTimeLimit = payTimeLimit;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
