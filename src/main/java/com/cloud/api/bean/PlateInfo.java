/*
 * Holds one vehicle plate with its number, colour, default flag, deduction, audit and
 * balance-deduction states, plus a check flag that starts false. Three constructors build a plate
 * from an id and a number, from a number and a colour, or empty, leaving every other field at its
 * default.
 */
package com.cloud.api.bean;

/**
 * Describe: 车牌信息
 */
public class PlateInfo extends BaseBean {

    /**
     * Explicitly false on every construction path; read with isCheck() and written with
     * setCheck().
     */
    private boolean isCheck = false;
    private String colorName;//车牌颜色名称
    private String formatPlaceNo;//对车牌加分隔符，分割为一个个单字符
    private Integer isDefault;//1默认车牌、0非默认车牌
    private Integer plateColor;//车牌颜色
    private Integer plateDeductionState;//车牌状态：1正常划扣、2禁止划扣、3超出限制暂时打开
    private Integer plateId;//车牌id
    private String plateNo;//车牌号
    /**
     * A primitive, so a missing value reads as 0, which matches none of the listed states; the
     * same holds for balanceDeductionState.
     */
    private int auditStatus;//车牌审核状态 1 审核通过 2审核中 3 审核未通过
    private int balanceDeductionState;//余额抵扣状态 1开启 2关闭

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getBalanceDeductionState() {
        return balanceDeductionState;
    }

    public void setBalanceDeductionState(int balanceDeductionState) {
        this.balanceDeductionState = balanceDeductionState;
    }

    /**
     * Sets only the id and number; colour and the other boxed fields stay null. A call with two
     * null literals would not compile, because it matches both two-argument constructors.
     */
    public PlateInfo(Integer plateId, String plateNo) {
        this.plateId = plateId;
        this.plateNo = plateNo;
    }

    public PlateInfo(String plateNo, Integer plateColor) {
        this.plateNo = plateNo;
        this.plateColor = plateColor;
    }

    /**
     * Declaring other constructors removes Java's implicit no-argument one, so this restores it
     * for code that creates an empty plate and fills it through setters.
     */
    public PlateInfo(){}

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getFormatPlaceNo() {
        return formatPlaceNo;
    }

    public void setFormatPlaceNo(String formatPlaceNo) {
        this.formatPlaceNo = formatPlaceNo;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public Integer getPlateDeductionState() {
        return plateDeductionState;
    }

    public void setPlateDeductionState(Integer plateDeductionState) {
        this.plateDeductionState = plateDeductionState;
    }

    public Integer getPlateId() {
        return plateId;
    }

    public void setPlateId(Integer plateId) {
        this.plateId = plateId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
}
