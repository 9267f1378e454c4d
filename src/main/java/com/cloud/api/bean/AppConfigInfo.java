/*
 * Switches filled by Gson and saved as JSON by AppConfigManager; a switch missing from the answer
 * stays null, which counts as off.
 */
package com.cloud.api.bean;

/**
 * 应用配置开关，1 开启，其他值关闭
 */
public class AppConfigInfo extends BaseBean {
    private Integer balanceEnable; // 余额功能
    private Integer deductionEnable; // 自动抵扣功能
    private Integer icbcEnable; // 工行代扣功能

    public Integer getBalanceEnable() {
        return balanceEnable;
    }

    public Integer getDeductionEnable() {
        return deductionEnable;
    }

    public Integer getICBCEnable() {
        return icbcEnable;
    }
}
