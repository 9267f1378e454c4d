package com.cloud.api.bean;

/**
 * 车场摄像头
 */
public class Monitor extends BaseBean { }
