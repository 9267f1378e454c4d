package com.hikvision.park.user.vehicle.deduction.sort;

/**
 * 抵扣排序的Presenter约定，没有成员
 */
interface DeductionPresenterContract {}
