package com.cloud.api.bean;

/**
 * 可提现金额
 */
public class WithdrawableAmountInfo extends BaseBean { }
