package com.cloud.api.bean;

/**
 * 拉起微信小程序的参数
 */
public class WxMiniProgramReqParam extends BaseBean { }
