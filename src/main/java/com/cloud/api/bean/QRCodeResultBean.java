/*
 * Holds a QR code result: its business type, an optional lock code, the lot id and the code's own
 * identifier, all through plain accessors.
 */
package com.cloud.api.bean;

/**
 * Describe: 二维码信息
 */
public class QRCodeResultBean extends BaseBean {
    private Integer busiType;//二维码业务类型 1：车单业务（透传车场 ID），2：pos设备签到（透传签到指令），3：会员动态码，4：无感续费码续费设置车牌扫码，5：系统维护跳转h5
    /**
     * Only stored here; nothing in this class checks it or branches on it.
     */
    private String lockCode;//有值（是无人车帮的码，例如车场号），空（走普通的逻辑）
    private Integer parkId;//车场id
    private String qrCode;//二维码唯一标识码

    public Integer getBusiType() {
        return busiType;
    }

    public void setBusiType(Integer busiType) {
        this.busiType = busiType;
    }

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public Integer getParkId() {
        return parkId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
