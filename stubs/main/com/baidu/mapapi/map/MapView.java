package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Stand-in for the Baidu map view, a renderer that can't be had here: a plain view that keeps its
 * map (camera, overlays, location layer) and draws it as plain shapes: a grid that moves with the
 * camera, each marker's icon standing on its point, the location icon, and at the bottom the
 * camera's centre and zoom. A tap reaches the marker under it or the map, a drag moves the camera.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here, while the SDK's view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Ignored here, while the SDK's view places its logo by this value.
     */
    public void setLogoPosition(LogoPosition position) {
    }

    /**
     * Empty here, as is onPause below, while the SDK's view resumes and pauses its map rendering
     * in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays here, while the SDK's view also tears down the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.load();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
        paint.setStrokeWidth(4);
        Point origin = map.getProjection().toScreenLocation(map.getMapStatus().target);
        int step = 160;
        for (int x = Math.floorMod(origin.x, step); x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = Math.floorMod(origin.y, step); y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Overlay overlay : map.overlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).isVisible()) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().bitmap;
                if (icon != null && !icon.isRecycled()) {
                    Point p = map.getProjection().toScreenLocation(marker.getPosition());
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                }
            }
        }
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = map.getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(location.latitude, location.longitude));
            Bitmap icon = map.locationIcon();
            if (icon != null && !icon.isRecycled()) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.rgb(0x2F, 0x7B, 0xF5));
                canvas.drawCircle(p.x, p.y, 14, paint);
            }
        }
        MapStatus status = map.getMapStatus();
        paint.setColor(Color.rgb(0x66, 0x66, 0x66));
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  zoom %.0f", status.target.latitude,
                status.target.longitude, status.zoom), 16, getHeight() - 16, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > 16) {
                    dragging = true;
                    map.gestureStart();
                }
                if (dragging) {
                    map.moveBy(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.gestureFinish();
                } else {
                    map.tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                return true;
            default:
                return true;
        }
    }
}
