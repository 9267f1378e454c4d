package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a point of interest tapped on a Baidu map (the plain map view has none).
 */
public class MapPoi {

    private LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
