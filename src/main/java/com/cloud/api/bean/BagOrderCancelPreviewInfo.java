package com.cloud.api.bean;

/**
 * 取消包期订单的预览结果
 */
public class BagOrderCancelPreviewInfo extends BaseBean { }
