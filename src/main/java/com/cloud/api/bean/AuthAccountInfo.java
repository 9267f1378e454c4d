package com.cloud.api.bean;

/**
 * 第三方授权账号信息
 */
public class AuthAccountInfo extends BaseBean { }
