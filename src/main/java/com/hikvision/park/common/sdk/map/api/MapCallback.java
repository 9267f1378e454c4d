package com.hikvision.park.common.sdk.map.api;

import android.os.Bundle;

/**
 * 地图事件回调，由地图控制器通知
 */
public interface MapCallback {

    /**
     * 用户位置变化
     */
    void onLocationChanged(double latitude, double longitude);

    /**
     * 地图开始移动
     */
    void onMapMoveStart();

    /**
     * 地图中心变化
     */
    void onMapCenterChanged(double latitude, double longitude);

    /**
     * 点击了Marker
     *
     * @param extraInfo Marker的附加数据
     */
    void onMarkerClick(Bundle extraInfo);

    /**
     * 逆地理编码结果
     *
     * @param city    城市名称
     * @param address 区、街道和门牌号
     */
    void onAddressResolved(String city, String address);

    /**
     * 点击了地图
     */
    void onMapClick(double latitude, double longitude);
}
