package com.cloud.api.bean;

/**
 * 登记状态
 */
public class RegisteredState extends BaseBean { }
