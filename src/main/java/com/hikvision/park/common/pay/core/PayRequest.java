package com.hikvision.park.common.pay.core;

/**
 * 交给PayManager的下单请求，PayManager按具体类型选择下单接口
 */
public interface PayRequest {
}
