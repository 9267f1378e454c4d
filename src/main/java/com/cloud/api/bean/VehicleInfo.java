/*
 * Extends PlateInfo with the owner's verification data and photo URLs, all read-only from Gson.
 */
package com.cloud.api.bean;

/**
 * 车辆详情：车牌信息加车主认证资料
 */
public class VehicleInfo extends PlateInfo {
    private String auditExplain; // 审核未通过的原因
    /**
     * A photo URL like this one can be shown through PicInfo(url, hint).
     */
    private String carHeadUrl; // 车头照片地址
    private String drivingLicenseBackUrl; // 行驶证反面照片地址
    private String drivingLicenseFrontUrl; // 行驶证正面照片地址
    private String idCardNum; // 身份证号
    private String name; // 车主姓名
    /**
     * The owner's phone, separate from the account phone in UserInfo.
     */
    private String phone; // 车主电话

    public String getAuditExplain() {
        return auditExplain;
    }

    public String getCarHeadUrl() {
        return carHeadUrl;
    }

    public String getDrivingLicenseBackUrl() {
        return drivingLicenseBackUrl;
    }

    public String getDrivingLicenseFrontUrl() {
        return drivingLicenseFrontUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
