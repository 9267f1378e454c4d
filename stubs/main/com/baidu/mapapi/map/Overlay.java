package com.baidu.mapapi.map;

/**
 * Stand-in for a Baidu map overlay: something the map holds and draws until it is removed.
 */
public class Overlay {

    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
