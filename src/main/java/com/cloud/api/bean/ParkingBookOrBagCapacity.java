package com.cloud.api.bean;

/**
 * 车场的预约、包期能力
 */
public class ParkingBookOrBagCapacity extends BaseBean { }
