package com.cloud.api.bean;

/**
 * 订单支付状态
 */
public class OrderState extends BaseBean {
    private Integer orderState; // 1 已支付，2 待支付，3 处理中

    public Integer getOrderState() {
        return orderState;
    }
}
