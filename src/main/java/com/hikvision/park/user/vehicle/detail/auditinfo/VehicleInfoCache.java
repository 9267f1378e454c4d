/*
 * Keeps one VehicleInfo in a static field for the process; each put call replaces it.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import com.cloud.api.bean.VehicleInfo;

/**
 * 最近查看审核信息的车辆
 */
class VehicleInfoCache {

    private static VehicleInfo vehicleInfo;

    static void put(VehicleInfo info) {
        vehicleInfo = info;
    }
}
