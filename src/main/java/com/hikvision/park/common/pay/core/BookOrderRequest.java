/*
 * Public-field order request for booking a berth; every field is a boxed type, so an unset one
 * stays null.
 */
package com.hikvision.park.common.pay.core;

/**
 * 车位预订下单（createBookOrder）：车牌及颜色，预订时长duration（分钟，取自预订套餐），泊位类型和泊位号
 */
public class BookOrderRequest implements PayRequest {
    public Integer parkId;
    public String plateNo;
    public Integer plateColor;
    public Integer duration;
    public Integer berthType;
    public String berthNo;
}
