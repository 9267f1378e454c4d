package com.cloud.api.bean;

/**
 * 余额充值信息
 */
public class BalanceRechargeInfo extends BaseBean { }
