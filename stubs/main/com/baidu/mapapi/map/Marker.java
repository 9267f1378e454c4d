package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a Baidu map marker: an icon standing on a position, with extra data.
 */
public class Marker extends Overlay {

    private BitmapDescriptor icon;
    private final LatLng position;
    private Bundle extraInfo;
    private boolean visible = true;

    Marker(BaiduMap map, BitmapDescriptor icon, LatLng position, Bundle extraInfo) {
        super(map);
        this.icon = icon;
        this.position = position;
        this.extraInfo = extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.changed();
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.changed();
    }

    public void setToTop() {
        map.toTop(this);
    }
}
