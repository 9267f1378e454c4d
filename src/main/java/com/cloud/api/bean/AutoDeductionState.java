/*
 * Read-only answer after changing auto deduction; explain is the text to show when the state is
 * not 1.
 */
package com.cloud.api.bean;

/**
 * 修改余额自动抵扣状态的结果
 */
public class AutoDeductionState extends BaseBean {
    private Integer deductionState; // 当前抵扣状态：1 开启，2 关闭
    private String explain; // 未能开启时的说明

    public Integer getDeductionState() {
        return deductionState;
    }

    public String getExplain() {
        return explain;
    }
}
