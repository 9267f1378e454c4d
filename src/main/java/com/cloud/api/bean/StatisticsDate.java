package com.cloud.api.bean;

/**
 * 车场统计数据
 */
public class StatisticsDate extends BaseBean { }
