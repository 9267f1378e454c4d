package com.hikvision.park.user.vehicle.binding.addplateno;

/**
 * 车主认证的Presenter约定，没有成员
 */
interface PlateNoBindingContract {}
