package com.hikvision.park.agv.launchagv;

/**
 * 确认停车提交
 */
interface ConfirmParkingPresenterContract {


}
