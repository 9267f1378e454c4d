/*
 * Holds one PlateInfo in a static field for the whole process; each set replaces the previous
 * value, and setting null clears it.
 */
package com.hikvision.park.user.vehicle.binding;

import com.cloud.api.bean.PlateInfo;

/**
 * 本次运行中绑定的车牌缓存
 */
class PlateBindingCache {

    private static PlateInfo plate;

    static PlateInfo getPlate() {
        return plate;
    }

    static void setPlate(PlateInfo plateInfo) {
        plate = plateInfo;
    }
}
