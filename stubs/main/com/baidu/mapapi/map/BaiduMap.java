package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map controller of a map view: keeps the camera (centre and zoom), the
 * overlays and the location layer, and reports loading, camera moves, marker and map taps to its
 * listeners on the main thread as the SDK does. The camera starts where the SDK's does (Beijing).
 */
public class BaiduMap {

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.914884096217335, 116.40388321804957), 12);
    private float maxZoom = 21;
    private float minZoom = 4;
    private boolean loaded;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * An empty body in this stub: no compass is shown or hidden, unlike the SDK, where this
     * switches the map's compass.
     */
    public void setCompassEnable(boolean enable) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    Bitmap locationIcon() {
        return locationConfiguration == null || locationConfiguration.icon == null ? null : locationConfiguration.icon.bitmap;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, clampZoom(status.zoom));
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update, 0);
    }

    /**
     * The camera jumps to the new status at once, as with setMapStatus, and only the finish report
     * waits 300 ms; the SDK moves the camera gradually.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        move(update, 300);
    }

    public Projection getProjection() {
        return new Projection(view, status);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    List<Overlay> overlays() {
        return new ArrayList<>(overlays);
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    void toTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
        view.invalidate();
    }

    void changed() {
        view.invalidate();
    }

    /** the view is shown: the map has loaded once */
    void load() {
        if (!loaded) {
            loaded = true;
            handler.post(() -> {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            });
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private void move(MapStatusUpdate update, long duration) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                clampZoom(update.zoom != null ? update.zoom : status.zoom));
        view.invalidate();
        final MapStatus moved = status;
        handler.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(moved);
                statusListener.onMapStatusChangeStart(moved, duration == 0 ? 3 : 2);
                statusListener.onMapStatusChange(moved);
            }
        });
        handler.postDelayed(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeFinish(status);
            }
        }, duration);
    }

    void gestureStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, 1);
        }
    }

    void moveBy(float dx, float dy) {
        Point center = new Point(view.getWidth() / 2 + Math.round(dx), view.getHeight() / 2 + Math.round(dy));
        status = new MapStatus(getProjection().fromScreenLocation(center), status.zoom);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void gestureFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** a tap: the topmost visible marker whose icon is under it, or else the map */
    void tap(int x, int y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().bitmap;
                Point p = getProjection().toScreenLocation(marker.getPosition());
                if (marker.isVisible() && icon != null && Math.abs(x - p.x) <= icon.getWidth() / 2
                        && y <= p.y && y >= p.y - icon.getHeight()) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        // A tap that hits no marker always goes to onMapClick here; this stub never calls
        // onMapPoiClick, which the SDK calls for a tap on a point of interest of the base map.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
