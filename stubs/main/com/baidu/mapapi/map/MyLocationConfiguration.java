package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu location layer's settings: its mode and icon.
 */
public class MyLocationConfiguration {

    final BitmapDescriptor icon;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
        this.icon = icon;
    }

    public enum LocationMode {
        NORMAL
    }
}
