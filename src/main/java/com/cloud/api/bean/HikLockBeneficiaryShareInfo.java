package com.cloud.api.bean;

/**
 * 车位锁受益人分享信息
 */
public class HikLockBeneficiaryShareInfo extends BaseBean { }
