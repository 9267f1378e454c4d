/*
 * Carries one coupon record together with the payment fields it inherits from OrderBean, so a
 * single object can hold both the coupon's details and an order to pay for it. Every member is a
 * plain getter or setter with no validation or conversion. Dates and times stay as strings, and
 * the numeric flags stay as nullable Integer values.
 */
package com.cloud.api.bean;

/**
 * Extending OrderBean means a coupon also exposes getAlipayOrderStr, getBillId, getOrderNo and
 * getWxPayReq, and shares their defaults, such as billId starting at 0.
 */
public class Coupon extends OrderBean {
    private String couponCode;
    private String couponName;
    private Integer couponId;
    private Integer couponState;
    private Integer couponType;
    private Integer couponValue;
    /**
     * These flag fields are boxed Integer rather than boolean, so an absent value reads as null,
     * not as false or 0. Callers comparing them should guard against null before unboxing.
     */
    private Integer ifSuperposition;
    private Integer isComingDue;
    private Integer isPlateSpecified;
    /**
     * Unlike the Integer flags, isCheck is a primitive boolean and starts as false for every new
     * coupon. When bound through Gson, which reads fields rather than accessors, its key is
     * isCheck, not check.
     */
    private boolean isCheck;
    /**
     * issueTime, limitTimeStr and validDate are kept as raw text, so any parsing or comparison of
     * them happens outside this class.
     */
    private String issueTime;
    private String limitTimeStr;
    private Integer parkId;
    private String parkingName;
    /**
     * price, like couponValue, is stored exactly as given, and nothing here relates one to the
     * other or fixes a unit.
     */
    private Integer price;
    private String sourceName;
    private Integer sourceType;
    private String specifiedPlate;
    private String typeName;
    private String validDate;

    public String getCouponCode() {
        return couponCode;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public Integer getCouponState() {
        return couponState;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public Integer getCouponValue() {
        return couponValue;
    }

    public Integer getIfSuperposition() {
        return ifSuperposition;
    }

    public Integer getIsComingDue() {
        return isComingDue;
    }

    public Integer getIsPlateSpecified() {
        return isPlateSpecified;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getLimitTimeStr() {
        return limitTimeStr;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getPrice() {
        return price;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getSpecifiedPlate() {
        return specifiedPlate;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * Reads the primitive flag, so it never returns null.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponState(Integer couponState) {
        this.couponState = couponState;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponValue(Integer couponValue) {
        this.couponValue = couponValue;
    }

    public void setIfSuperposition(Integer ifSuperposition) {
        this.ifSuperposition = ifSuperposition;
    }

    public void setIsComingDue(Integer isComingDue) {
        this.isComingDue = isComingDue;
    }

    public void setIsPlateSpecified(Integer isPlateSpecified) {
        this.isPlateSpecified = isPlateSpecified;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setLimitTimeStr(String limitTimeStr) {
        this.limitTimeStr = limitTimeStr;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setSpecifiedPlate(String specifiedPlate) {
        this.specifiedPlate = specifiedPlate;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
