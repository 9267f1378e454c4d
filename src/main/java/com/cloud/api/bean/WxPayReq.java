package com.cloud.api.bean;

/**
 * 微信支付请求参数
 */
public class WxPayReq extends BaseBean { }
