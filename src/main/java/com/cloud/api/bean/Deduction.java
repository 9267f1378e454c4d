/*
 * One read-only entry of the ordered list in DeductionSortInfo, parsed by Gson.
 */
package com.cloud.api.bean;

/**
 * 一项抵扣权益
 */
public class Deduction extends BaseBean {
    private String deductionName; // 权益名称
    private Integer deductionType; // 权益类型id

    public String getDeductionName() {
        return deductionName;
    }

    public Integer getDeductionType() {
        return deductionType;
    }
}
