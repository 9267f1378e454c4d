package com.cloud.api.bean;

/**
 * 可选优惠券列表
 */
public class ChooseCouponListInfo extends BaseBean { }
