package com.cloud.api.bean;

/**
 * 可开票的预约订单
 */
public class InvoiceBookOrder extends BaseBean { }
