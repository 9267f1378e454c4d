package com.hikvision.park.user.vehicle.detail.ownerinfo;

/**
 * 车主信息View，没有成员：页面只展示传入的车辆信息
 */
interface OwnerInfoView {}
