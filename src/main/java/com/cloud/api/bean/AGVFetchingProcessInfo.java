/*
 * Single-field Gson bean for the fetch progress step; the setter lets callers update it locally.
 */
package com.cloud.api.bean;

/**
 * 无人车（AGV）取车进度
 */
public class AGVFetchingProcessInfo extends BaseBean {
    private Integer process; // 取车进度步骤，5 为完成

    public Integer getProcess() {
        return process;
    }

    public void setProcess(Integer process) {
        this.process = process;
    }
}
