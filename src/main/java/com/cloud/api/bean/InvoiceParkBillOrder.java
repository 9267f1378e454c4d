package com.cloud.api.bean;

/**
 * 可开票的停车账单
 */
public class InvoiceParkBillOrder extends BaseBean { }
