/*
 * Berth bean parsed by Gson that also carries list selection state; check and floorId have
 * setters, so screens can change them after parsing.
 */
package com.cloud.api.bean;

/**
 * 泊位
 */
public class Berth extends BaseBean {
    private boolean autoLiftingLock; // 是否自动升降锁
    private String berthNo; // 泊位编号
    private boolean check; // 列表中是否选中（界面状态）
    /**
     * Integer, so null when absent; the setter lets code tag a berth with its floor after parsing.
     */
    private Integer floorId; // 所在楼层id
    private Integer hasCameraMonitor; // 是否有摄像头监控，1 有

    public boolean isAutoLiftingLock() {
        return autoLiftingLock;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public Integer getHasCameraMonitor() {
        return hasCameraMonitor;
    }
}
