package com.cloud.api.bean;

/**
 * Zigbee 车位锁状态
 */
public class ZigbeeState extends BaseBean {
    private int lockState; // 锁状态：1、2 未锁，0 到 3 可操作，88 时继续查询，-1 表示查询失败

    public ZigbeeState(int lockState) {
        this.lockState = lockState;
    }

    public int getLockState() {
        return lockState;
    }
}
