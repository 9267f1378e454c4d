package com.cloud.api.bean;

/**
 * 可开票订单
 */
public class NingGuoInvoiceOrder extends BaseBean { }
