/*
 * Holds one lock record: its identifiers, codes and address, the parking place and berth it
 * belongs to, its owner and role, its sharing and monitoring states, and the window in which it is
 * valid. Members are plain getters and setters with no checks. Dates stay as strings, and most
 * states are nullable Integer values.
 */
package com.cloud.api.bean;

public class HikLock extends BaseBean {
    private String berthNo;
    /**
     * busiType is a boxed Integer, so it reads null until set. Its setter takes int, so no call
     * through setBusiType can put null back.
     */
    private Integer busiType;
    /**
     * startValidDate and endValidDate are stored as raw strings, and nothing here parses either
     * one or checks that the start comes before the end.
     */
    private String endValidDate;
    private Integer hasCameraMonitor; // 是否关联监控

    /**
     * isAutoLiftingLock is an Integer flag, not a boolean, so null means no value was supplied.
     */
    private Integer isAutoLiftingLock;
    private String lockAddr;
    private String lockAlias;
    private String lockCode;
    private String lockKey;
    private String lockMac;
    private String lockName;
    private Integer lockType;
    private String ownerName;
    /**
     * parkId and scanCount are primitive int and default to 0. An unset value therefore cannot be
     * told apart from a real 0, unlike the Integer fields around them.
     */
    private int parkId;
    private String parkingAddr;
    private String parkingName;
    private Integer roleType; // 角色类型
    private int scanCount;
    private Integer shareState; // 地锁分享状态

    private String startValidDate;

    public String getBerthNo() {
        return berthNo;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public Integer getHasCameraMonitor() {
        return hasCameraMonitor;
    }

    public Integer getIsAutoLiftingLock() {
        return isAutoLiftingLock;
    }

    public String getLockAddr() {
        return lockAddr;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public String getLockCode() {
        return lockCode;
    }

    public String getLockKey() {
        return lockKey;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getLockName() {
        return lockName;
    }

    public Integer getLockType() {
        return lockType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getParkId() {
        return parkId;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getRoleType() {
        return roleType;
    }

    /**
     * Returns 0 when no count was ever set.
     */
    public int getScanCount() {
        return scanCount;
    }

    public Integer getShareState() {
        return shareState;
    }

    public String getStartValidDate() {
        return startValidDate;
    }

    public void setBerthNo(String berthNo) {
        this.berthNo = berthNo;
    }

    /**
     * Takes an int and autoboxes it into the Integer field.
     */
    public void setBusiType(int busiType) {
        this.busiType = busiType;
    }

    public void setEndValidDate(String endValidDate) {
        this.endValidDate = endValidDate;
    }

    public void setHasCameraMonitor(Integer hasCameraMonitor) {
        this.hasCameraMonitor = hasCameraMonitor;
    }

    public void setIsAutoLiftingLock(Integer isAutoLiftingLock) {
        this.isAutoLiftingLock = isAutoLiftingLock;
    }

    public void setLockAddr(String lockAddr) {
        this.lockAddr = lockAddr;
    }

    public void setLockAlias(String lockAlias) {
        this.lockAlias = lockAlias;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setLockType(Integer lockType) {
        this.lockType = lockType;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public void setStartValidDate(String startValidDate) {
        this.startValidDate = startValidDate;
    }
}
