package com.cloud.api.bean;

/**
 * 发票信息
 */
public class InvoiceInfo extends BaseBean { }
