package com.cloud.api.bean;

/**
 * 车牌抵扣信息
 */
public class PlateDeductionInfo extends BaseBean { }
