package com.cloud.api.bean;

/**
 * 车位锁分享码
 */
public class HikLockShareCodeInfo extends BaseBean { }
