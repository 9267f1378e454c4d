/*
 * Carries one record about a monitored vehicle: its plate and the link to a plate picture, the
 * park it was seen in and that park's state, the reason it is monitored and when, and the record
 * id.
 */
package com.cloud.api.bean;

public class MonitoredVehicleInfo extends BaseBean {
    private String monitoredReason; // 被监控原因(布控原因)
    /**
     * monitoredTime is raw text, and nothing here parses it.
     */
    private String monitoredTime;
    private Integer parkId;
    private Integer parkState; // 园区状态
    private String parkingName;
    private String plateNo;
    /**
     * platePicUrl is stored as given, with no check that it is a link.
     */
    private String platePicUrl;
    /**
     * recordId is a boxed Integer, so it reads null until set rather than 0.
     */
    private Integer recordId;

    public String getMonitoredReason() {
        return monitoredReason;
    }

    public String getMonitoredTime() {
        return monitoredTime;
    }

    public Integer getParkId() {
        return parkId;
    }

    public Integer getParkState() {
        return parkState;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getPlatePicUrl() {
        return platePicUrl;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public void setMonitoredReason(String monitoredReason) {
        this.monitoredReason = monitoredReason;
    }

    public void setMonitoredTime(String monitoredTime) {
        this.monitoredTime = monitoredTime;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkState(Integer parkState) {
        this.parkState = parkState;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setPlatePicUrl(String platePicUrl) {
        this.platePicUrl = platePicUrl;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }
}
