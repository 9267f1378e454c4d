package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client, a device that can't be had here. The phone's position is
 * a setting: the system properties "location.latitude" and "location.longitude" (a point in
 * Jiangmen when unset). Each start and each request delivers one fix on the main thread, with the
 * city that CityData gives for the position.
 */
public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        double latitude = Double.parseDouble(System.getProperty("location.latitude", "22.5787"));
        double longitude = Double.parseDouble(System.getProperty("location.longitude", "113.0819"));
        CityData.City city = CityData.nearest(latitude, longitude);
        BDLocation location = new BDLocation(latitude, longitude, new Address(city == null ? null : city.cityName));
        mainHandler.post(() -> {
            if (started) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
