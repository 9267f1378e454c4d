package com.cloud.api.bean;

/**
 * 可开票的商户券订单
 */
public class InvoiceMerchantCouponOrder extends BaseBean { }
