package com.cloud.api.bean;

/**
 * 车场支持的支付方式
 */
public class PaymentCapacity extends BaseBean {
    private Integer balance; // 账户余额，单位分
    private String capacity; // 支付渠道编码，逗号分隔：1 支付宝，2 余额，3 微信

    public Integer getBalance() {
        return balance;
    }

    public String getCapacity() {
        return capacity;
    }
}
