package com.cloud.api.bean;

/**
 * 可开票的包期订单
 */
public class InvoiceBagOrder extends BaseBean { }
