package com.cloud.api.bean;

/**
 * 注销账号前的检查结果
 */
public class AccountDeleteCheckList extends BaseBean { }
