/*
 * Describes one coupon batch on offer: its name, type and value, its price and totals, its issue
 * dates and period, the parking scope it applies to, the quantities issued, used and left, and a
 * QR code with its validity. All members are plain getters and setters. Nothing is computed or
 * checked, so related values must be kept in step by whoever fills the object.
 */
package com.cloud.api.bean;

/**
 * @des: 对接优惠券规则
 */
public class MerchantCoupon extends BaseBean {


    /**
     * batchId and packageId are primitive long and read 0 when never set, whereas most counts
     * below are nullable Integer values.
     */
    private long batchId;
    private String couponName;
    private Integer couponType;
    private String couponUseValidity;
    private Integer couponValue;
    /**
     * The quantity fields dailyRestQty, purchaseableQty, remainingQty, totalQty and usedQty are
     * independent. For example, remainingQty is not derived here from totalQty minus usedQty, so
     * each one must be set from the source data.
     */
    private Integer dailyRestQty;
    /**
     * issueDate, issuePeriod and issueStats are strings stored as received, with no parsing.
     */
    private String issueDate;
    private String issuePeriod;
    private String issueStats;
    private long packageId;
    private Integer parkId;
    private String parkingName;
    /**
     * parkingScope is free text beside the single parkId, and nothing ties the two together.
     */
    private String parkingScope;
    private Integer price;
    private Integer purchaseableQty;
    /**
     * qrCode is kept as text and qrValidity as a nullable Integer, and nothing here checks the
     * code against its validity.
     */
    private String qrCode;
    private Integer qrValidity;
    private Integer remainingQty;
    /**
     * totalPrice is a primitive int that defaults to 0. It is not computed from price times any
     * quantity and holds whatever value was set.
     */
    private int totalPrice;
    private Integer totalQty;
    private String typeName;
    private Integer usedQty;


    public long getBatchId() {
        return batchId;
    }

    public String getCouponName() {
        return couponName;
    }

    public Integer getCouponType() {
        return couponType;
    }

    //有效期
    public String getCouponUseValidity() {
        return couponUseValidity;
    }

    public Integer getCouponValue() {
        return couponValue;
    }

    public Integer getDailyRestQty() {
        return dailyRestQty;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuePeriod() {
        return issuePeriod;
    }

    public String getIssueStats() {
        return issueStats;
    }

    public long getPackageId() {
        return packageId;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getParkingScope() {
        return parkingScope;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getPurchaseableQty() {
        return purchaseableQty;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Integer getQrValidity() {
        return qrValidity;
    }

    public Integer getRemainingQty() {
        return remainingQty;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public Integer getTotalQty() {
        return totalQty;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getUsedQty() {
        return usedQty;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponUseValidity(String couponUseValidity) {
        this.couponUseValidity = couponUseValidity;
    }

    public void setCouponValue(Integer couponValue) {
        this.couponValue = couponValue;
    }

    public void setDailyRestQty(Integer dailyRestQty) {
        this.dailyRestQty = dailyRestQty;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePeriod(String issuePeriod) {
        this.issuePeriod = issuePeriod;
    }

    public void setIssueStats(String issueStats) {
        this.issueStats = issueStats;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setParkingScope(String parkingScope) {
        this.parkingScope = parkingScope;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPurchaseableQty(Integer purchaseableQty) {
        this.purchaseableQty = purchaseableQty;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrValidity(Integer qrValidity) {
        this.qrValidity = qrValidity;
    }

    public void setRemainingQty(Integer remainingQty) {
        this.remainingQty = remainingQty;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalQty(Integer totalQty) {
        this.totalQty = totalQty;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUsedQty(Integer usedQty) {
        this.usedQty = usedQty;
    }
}
