/*
 * Read-only Gson bean previewing a booking cancellation; every field can be null, including
 * isCancelable, which then does not equal 1.
 */
package com.cloud.api.bean;

/**
 * 取消预约订单的预览结果
 */
public class BookOrderCancelPreviewInfo extends BaseBean {
    private String cancelTime; // 取消时间，确认取消时原样回传
    private String explain; // 取消说明
    private Integer isCancelable; // 能否取消，1 能
    /**
     * In fen: 150 is 1.50 yuan.
     */
    private Integer refundableDeposit; // 可退押金，单位分

    public String getCancelTime() {
        return cancelTime;
    }

    public String getExplain() {
        return explain;
    }

    public Integer getIsCancelable() {
        return isCancelable;
    }

    public Integer getRefundableDeposit() {
        return refundableDeposit;
    }
}
