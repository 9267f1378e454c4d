package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map's gesture settings; the plain map view reads none of them.
 */
public class UiSettings {

    public void setEnlargeCenterWithDoubleClickEnable(boolean enable) {
    }
}
