package com.cloud.api.bean;

/**
 * 包期订单
 */
public class BagOrderInfo extends BaseBean { }
