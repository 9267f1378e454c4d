/*
 * Berth-bag order request; plates holds PlateInfo entries, startTime and bagId are strings, and
 * the numeric fields are boxed, so unset ones stay null.
 */
package com.hikvision.park.common.pay.core;

import com.cloud.api.bean.PlateInfo;

import java.util.List;

/**
 * 车位包下单（createBagOrder）：车牌，泊位类型berthType，泊位号berthNo，开始时间startTime，
 * 套餐类型pkgType，时长duration，车位包id bagId
 */
public class PlateOrderRequest implements PayRequest {
    public Integer parkId;
    public List<PlateInfo> plates;
    public Integer berthType;
    public String berthNo;
    public String startTime;
    public Integer pkgType;
    public Integer duration;
    public String bagId;
}
