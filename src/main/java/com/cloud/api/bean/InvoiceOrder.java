/*
 * Defines the shared fields of an invoiceable record and leaves each concrete subtype to supply
 * its record id and record number. It also keeps two flags for each record, chosen and enabled,
 * beside the plain invoice and vehicle fields.
 */
package com.cloud.api.bean;

/**
 * des: 可开票记录详情
 */
public abstract class InvoiceOrder extends BaseBean {

    private String groupIdStr;
    private Integer invoiceAmount;
    private String merchantId;
    private Integer parkId;
    private String parkingName;
    /**
     * A new record starts unchosen and enabled because of these field initialisers, so a subclass
     * constructor need not set either flag.
     */
    private boolean isChoose = false;
    private Integer parkingType;
    private Integer plateColor;
    private String plateNo;
    private boolean enable = true;


    public String getGroupIdStr() {
        return groupIdStr;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public String getPlateNo() {
        return plateNo;
    }

    /**
     * Abstract, so each subclass decides where its id comes from. Because it returns int, it
     * cannot signal a missing id with null.
     */
    public abstract int getRecordId();

    public abstract String getRecordNo();

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * setChoose and setEnable only set their own flag. Nothing here clears one when the other
     * changes, so a record can be chosen while it is disabled.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGroupIdStr(String groupIdStr) {
        this.groupIdStr = groupIdStr;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setParkingType(Integer parkingType) {
        this.parkingType = parkingType;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

}
