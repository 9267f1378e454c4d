package com.hikvision.park.parkingregist.input;

/**
 * 停车登记 Presenter 实现的接口。
 *
 */
public interface ParkingRegistContract {

}
