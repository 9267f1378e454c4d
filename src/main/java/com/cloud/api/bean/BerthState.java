package com.cloud.api.bean;

/**
 * 泊位状态
 */
public class BerthState extends BaseBean { }
