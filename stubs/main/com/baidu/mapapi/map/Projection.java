package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map's projection between positions and the view's pixels: a flat
 * projection around the camera's centre, 256 pixels for the whole world at zoom 0, doubling with
 * each zoom level.
 */
public class Projection {

    private final View view;
    private final MapStatus status;

    Projection(View view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    private double scale() {
        return 256 * Math.pow(2, status.zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(view.getWidth() / 2.0 + (position.longitude - status.target.longitude) * scale()),
                (int) Math.round(view.getHeight() / 2.0 - (position.latitude - status.target.latitude) * scale()));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(status.target.latitude - (point.y - view.getHeight() / 2.0) / scale(),
                status.target.longitude + (point.x - view.getWidth() / 2.0) / scale());
    }
}
