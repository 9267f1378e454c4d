package com.hikvision.park.setting.offlinemap.citylist;

/**
 * 城市列表项的点击处理
 */
interface CityItemListener {
}
