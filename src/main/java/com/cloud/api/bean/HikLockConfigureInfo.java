package com.cloud.api.bean;

/**
 * 车位锁配置信息
 */
public class HikLockConfigureInfo extends BaseBean { }
