package com.cloud.api.bean;

/**
 * 抵扣支付信息
 */
public class DeductionPayInfo extends BaseBean { }
