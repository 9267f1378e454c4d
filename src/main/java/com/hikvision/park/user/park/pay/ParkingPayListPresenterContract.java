package com.hikvision.park.user.park.pay;

/**
 * 停车缴费列表Presenter的契约类，方法由ParkingPayListPresenter自己声明
 */
interface ParkingPayListPresenterContract {
}
