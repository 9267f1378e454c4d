package com.cloud.api.bean;

/**
 * 意见反馈
 */
public class Feedback extends BaseBean { }
