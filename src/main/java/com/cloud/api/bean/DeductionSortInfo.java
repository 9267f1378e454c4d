/*
 * A vehicle's auto deduction switch with its Deduction entries, whose list position is their
 * ranking.
 */
package com.cloud.api.bean;

import java.util.List;

/**
 * 车辆的抵扣权益排序
 */
public class DeductionSortInfo extends BaseBean {
    private Integer isActive; // 自动抵扣开关：0 未激活，1 激活
    private List<Deduction> list; // 按顺序排列的权益

    public Integer getIsActive() {
        return isActive;
    }

    public List<Deduction> getList() {
        return list;
    }
}
