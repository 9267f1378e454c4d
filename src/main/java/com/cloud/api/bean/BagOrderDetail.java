package com.cloud.api.bean;

/**
 * 包期订单详情
 */
public class BagOrderDetail extends BaseBean { }
