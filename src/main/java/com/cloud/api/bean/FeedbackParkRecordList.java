package com.cloud.api.bean;

/**
 * 意见反馈时可选的停车记录列表
 */
public class FeedbackParkRecordList<T> extends BaseBean { }
