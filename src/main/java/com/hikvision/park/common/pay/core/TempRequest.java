/*
 * Temporary-parking payment request whose boxed fields stay null unless the caller sets them.
 */
package com.hikvision.park.common.pay.core;

/**
 * 临停缴费下单（createBillPayOrder）
 */
public class TempRequest implements PayRequest {
    public String plateNo;
    public Integer parkId;
    public Integer duration;
    public String carNo;
    public Long timestamp;
    public Integer flag;
}
