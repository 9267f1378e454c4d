/*
 * Keeps a Baidu LocationClient running for the caller, storing the newest coordinates and address
 * and forwarding each fix to a LocationCallback. The constructor builds the listener, and init
 * creates the client, sets its options and installs a do-nothing callback. Because init overwrites
 * the callback, setCallback must come after it. start, stop and requestLocation do nothing until
 * init has created the client.
 */
package com.hikvision.park.common.map;

import android.content.Context;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 位置获取帮助类
 */

public class LocationHelper {

    private final String tag = LocationHelper.class.getSimpleName();

    private LocationClient locationClient;
    private LocationClientOption clientOption;
    private BDAbstractLocationListener locationListener;
    private Address lastAddress;
    private LatLng lastLocation;

    private LocationCallback callback;

    public LatLng getLastLocation() {
        return lastLocation;
    }

    public Address getLastAddress() {
        return lastAddress;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public LocationHelper() {
        // Each non-null fix updates lastLocation and lastAddress before the callback runs, so the
        // callback can read them through the getters.
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.d(tag, "onReceiveLocation: " + location);
                if (location == null) {
                    return;
                }
                lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
                lastAddress = location.getAddress();
                // The callback field is null until init or setCallback sets it.
                callback.onLocationChanged(location.getLatitude(), location.getLongitude());
            }
        };
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        locationClient = new LocationClient(context);
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        clientOption = new LocationClientOption();
        //打开GPS
        clientOption.setOpenGps(true);
        //设置坐标类型
        clientOption.setCoorType("bd09ll");
        //设置需要地址信息
        clientOption.setIsNeedAddress(true);
        locationClient.setLocOption(clientOption);

        // Replaces any callback set earlier with one that does nothing.
        callback = (latitude, longitude) -> {
            // do nothing
        };

    }

    /**
     * 如果未启动，启动位置服务
     */
    public void start() {
        Log.d(tag, "start: ready");
        // The isStarted guard makes repeated calls harmless; the client keeps running until stop.
        if (locationClient != null && !locationClient.isStarted()) {
            Log.d(tag, "start: start");
            locationClient.start();
        }
    }

    /**
     * 如果已启动，停止位置服务
     */
    public void stop() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * 更新位置
     */
    public void requestLocation() {
        // Requests an extra fix only while the client is running; otherwise the call is ignored.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }

    public interface LocationCallback {

        void onLocationChanged(double latitude, double longitude);

    }

}
