package com.hikvision.park.park;

/**
 * 停车订单的契约类
 * @ClassName: ParkRecordContract 
 * @Description: 停车订单的契约类
 */
interface ParkRecordContract {

}
