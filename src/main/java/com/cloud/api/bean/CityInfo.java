package com.cloud.api.bean;

/**
 * 城市信息
 */
public class CityInfo extends BaseBean { }
