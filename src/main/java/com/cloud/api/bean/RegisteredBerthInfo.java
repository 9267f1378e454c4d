/*
 * Holds the outcome of a berth registration, exposed only through plain getters and setters:
 * status, lot id, record id, a preset amount, an affordability flag and the uniqueId display code.
 */
package com.cloud.api.bean;

/**
 * 登记的泊位信息
 */
public class RegisteredBerthInfo extends BaseBean {
    private Integer isAffordable; //1 ：提现。2：充值，绿册，白银，黄金
    private Integer parkId; //停车场id
    private Integer presetAmount;
    /**
     * A boxed Long, so it is null rather than 0 when the response has no record id.
     */
    private Long recordId; //记录id
    /**
     * Boxed: null means no status came back, which is distinct from 0 (success).
     */
    private Integer registerStatus; //停车登记状态 -1:未/解除预瑞失效 0：登记成功 1:解除登记成功  2：登记失败
    private String uniqueId; //币金 = "条形码" or "None"(白金、黑金 = None) 如果为条形码，展示条形码。同时“扫码入场”按钮隐藏，“结束停车”按钮居右；

    public Integer getIsAffordable() {
        return isAffordable;
    }

    public void setIsAffordable(Integer isAffordable) {
        this.isAffordable = isAffordable;
    }

    public Integer getParkId() {
        return parkId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public Integer getPresetAmount() {
        return presetAmount;
    }

    public void setPresetAmount(Integer presetAmount) {
        this.presetAmount = presetAmount;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }


    public Integer getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(Integer registerStatus) {
        this.registerStatus = registerStatus;
    }


    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
