package com.cloud.api.bean;

/**
 * 优惠活动信息
 */
public class BargainInfo extends BaseBean { }
