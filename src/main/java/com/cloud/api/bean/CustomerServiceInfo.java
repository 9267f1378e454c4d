/*
 * Gson bean with only the support phone number; null if absent.
 */
package com.cloud.api.bean;

/**
 * 客服信息
 */
public class CustomerServiceInfo extends BaseBean {
    private String phone; // 客服电话

    public String getPhone() {
        return phone;
    }
}
