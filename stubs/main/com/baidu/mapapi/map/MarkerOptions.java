package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu description of a marker: its icon, position and extra data.
 */
public class MarkerOptions extends OverlayOptions {

    private BitmapDescriptor icon;
    private LatLng position;
    private Bundle extraInfo;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Marker(map, icon, position, extraInfo);
    }
}
