package com.hikvision.park.common.pay.core;

import com.cloud.api.bean.PlateInfo;

import java.util.List;

/**
 * 车位包下单（createBagOrder）：车牌，泊位类型unitId，泊位号bagName，开始时间orderNote，
 * 套餐类型bagCount，时长bagType，车位包id remark
 */
public class PlateOrderRequest implements PayRequest {
    public Integer parkId;
    public List<PlateInfo> plates;
    public Integer unitId;
    public String bagName;
    public String orderNote;
    public Integer bagCount;
    public Integer bagType;
    public String remark;
}
