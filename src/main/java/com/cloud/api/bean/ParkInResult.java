/*
 * Result of registering entry; action holds the text to show for whichever result code came back.
 */
package com.cloud.api.bean;

/**
 * 登记进场的结果
 */
public class ParkInResult extends BaseBean {
    private String action; // 需用户确认或提示的文案
    private Integer result; // 结果码：0 成功，6 需确认，其他需核对泊位号

    public String getAction() {
        return action;
    }

    public Integer getResult() {
        return result;
    }
}
