package com.cloud.api.bean;

/**
 * 泊位支持的业务
 */
public class BerthBusiCapacity extends BaseBean { }
